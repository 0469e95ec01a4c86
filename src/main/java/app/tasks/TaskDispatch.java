/*
 * Runs one of several unrelated zero-argument actions, picked by kind when a() is called, and
 * returns that action's result. The constructor fixes kind and payload, so an instance always
 * takes the same branch. Every branch casts payload to the type it expects, so a mismatched pair
 * fails with ClassCastException only when a() runs. Results include a lookup result for a work id,
 * a cached or new SavedStateHandlesVM and a configured SQLiteOpenHelper, while effect-only
 * branches return r3.h_2.a.
 */
package app.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.q0_2;
import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/* Zero-argument task whose body is chosen by kind and works on payload. */
public final class TaskDispatch extends d4.i_2 implements c4.a_2 {
    /**
     * Selects the branch in a(). Values 0 to 5 have their own cases, and every other value,
     * including negative ones, falls to default.
     */
    public final int kind;
    public final Object payload;

    public TaskDispatch(int kind, Object payload) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object a() {
        switch (this.kind) {
            // Reads the work id from the query and calls the database's a() and then b(). It then
            // returns whatever h().j().f(id) yields for that id.
            case 0:
                WorkQuery query = (WorkQuery) this.payload;
                String id = query.getWorkId();
                WorkDatabase workDatabase = (WorkDatabase) query.database;
                workDatabase.a();
                workDatabase.b();
                return workDatabase.h().j().f(id);
            // Returns the SavedStateHandlesVM held in the owner's ViewModelStore under its fixed
            // key. It creates and stores a new one when that key is missing or holds an instance
            // of another class.
            case 1:
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.payload;
                ArrayList arrayList = new ArrayList();
                arrayList.add(new v0.d_2(d4.m_2.a(SavedStateHandlesVM.class).a()));
                v0.d_2[] initializerArray = (v0.d_2[]) arrayList.toArray(new v0.d_2[0]);
                v0.d_2[] initializers = (v0.d_2[]) Arrays.copyOf(initializerArray, initializerArray.length);
                ViewModelStore store = owner.e();
                // Owners that supply their own defaults contribute those extras; all other owners
                // fall back to v0.a_2.b.
                v0.b_2 extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).b() : v0.a_2.b;
                LinkedHashMap viewModels = store.a;
                Class<SavedStateHandlesVM> cls = SavedStateHandlesVM.class;
                extras.getClass();
                ViewModel viewModel = (ViewModel) viewModels.get("androidx.lifecycle.internal.SavedStateHandlesVM");
                // A stored instance of the right class is reused, so repeated calls with the same
                // owner return the same object.
                boolean isInstance = cls.isInstance(viewModel);
                if (isInstance) {
                    viewModel.getClass();
                } else {
                    Map creationExtras = new LinkedHashMap();
                    creationExtras.putAll(extras.a);
                    creationExtras.put(q0_2.b, "androidx.lifecycle.internal.SavedStateHandlesVM");
                    try {
                        int length = initializers.length;
                        viewModel = null;
                        int index = 0;
                        // The loop keeps scanning after a match, so with several matching
                        // initializers the last new instance wins. With no match, viewModel stays
                        // null and the exception below names the class.
                        while (index < length) {
                            v0.d_2 initializer = initializers[index];
                            Class<SavedStateHandlesVM> targetClass = cls;
                            if (initializer.a.equals(targetClass)) {
                                viewModel = new SavedStateHandlesVM();
                            }
                            index++;
                            cls = targetClass;
                        }
                        if (viewModel == null) {
                            throw new IllegalArgumentException("No initializer set for given class " + cls.getName());
                        }
                    } catch (AbstractMethodError unused) {
                        Logger.error("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
                        return null;
                    }
                    // put returns what the key held before. A displaced model, which here is
                    // always of another class, has a() called on it before the new one is
                    // returned.
                    ViewModel previous = (ViewModel) viewModels.put("androidx.lifecycle.internal.SavedStateHandlesVM", viewModel);
                    if (previous != null) {
                        previous.a();
                    }
                }
                return (SavedStateHandlesVM) viewModel;
            case 2:
                f1.h_2 config = (f1.h_2) this.payload;
                String name = config.c;
                Context context = config.b;
                // The helper gets an absolute path under getNoBackupFilesDir() only on API 23 or
                // higher, with a non-null name and config.e set. Otherwise config.c is passed
                // unchanged; for example, on API 22 the plain name is always used.
                SQLiteOpenHelper helper = (Build.VERSION.SDK_INT < 23 || name == null || !config.e) ? new f1.g_2(context, config.c, new f1.d_2(), config.d, config.f) : new f1.g_2(context, new File(config.b.getNoBackupFilesDir(), name).getAbsolutePath(), new f1.d_2(), config.d, config.f);
                // Write-ahead logging follows config.h and is set before returning, so callers
                // receive the helper already configured.
                helper.setWriteAheadLoggingEnabled(config.h);
                return helper;
            case 3:
                return ((Worker) this.payload).c();
            case 4:
                ((c4.a_2) this.payload).a();
                return r3.h_2.a;
            case 5:
                // Returns a new array sized to the payload array, with every slot null; a payload
                // of length 3 gives three null slots.
                return new s1.c[((n4.g_2[]) this.payload).length];
            default:
                // First runs an m_2 action, built from the database, the key string and the
                // manager, through the database's o(...). It then passes the manager's b, c and e
                // fields to o1.j_2.b.
                o1.r_2 workManager = (o1.r_2) this.payload;
                WorkDatabase workDatabase2 = workManager.c;
                workDatabase2.o(new androidx.emoji2.text.m_2(workDatabase2, "settings_automatic_backup", workManager, 9));
                o1.j_2.b(workManager.b, workManager.c, workManager.e);
                return r3.h_2.a;
        }
    }
}
