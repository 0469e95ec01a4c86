package holders;

/**
 * Hands one object to a helper that casts it to what it needs: AlarmTemplateStore.save takes the
 * editing screen whose alarm settings it writes into the template.
 */
public final class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
