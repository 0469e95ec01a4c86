package jp.cytanex.SmartAlarm;

/**
 * What the alarm screen tells about a sound that could not be played: a short title and the
 * details that a tap on the notice shows (what failed, what was played instead, what to check,
 * and the configured sound). NONE and DEFAULT carry no notice.
 */
public final class AlarmPlaybackNotice {

    public static final AlarmPlaybackNotice NONE = new AlarmPlaybackNotice("", "");
    public static final AlarmPlaybackNotice DEFAULT = NONE;

    /** The texts a notice is made of, read from the app's string resources. */
    public static final class Labels {
        public final String failed;
        public final String noCandidates;
        public final String noCandidatesNamed;
        public final String defaultFallback;
        public final String builtinFallback;
        public final String check;
        public final String checkDetails;
        public final String target;
        public final String file;
        public final String defaultFailed;

        public Labels(String failed, String noCandidates, String noCandidatesNamed,
                      String defaultFallback, String builtinFallback, String check,
                      String checkDetails, String target, String file, String defaultFailed) {
            this.failed = failed;
            this.noCandidates = noCandidates;
            this.noCandidatesNamed = noCandidatesNamed;
            this.defaultFallback = defaultFallback;
            this.builtinFallback = builtinFallback;
            this.check = check;
            this.checkDetails = checkDetails;
            this.target = target;
            this.file = file;
            this.defaultFailed = defaultFailed;
        }
    }

    public final String title;
    public final String message;

    public AlarmPlaybackNotice(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public boolean isEmpty() {
        return title.isEmpty() && message.isEmpty();
    }

    /**
     * configuredFailed: the configured sound itself failed (otherwise its source gave no playable
     * song); receiverFailed: the device's default alarm sound failed too, so the built-in sound
     * was played.
     */
    public static AlarmPlaybackNotice create(AlarmPlaybackSourceInfo source, Labels labels,
                                             boolean receiverFailed, boolean configuredFailed) {
        StringBuilder message = new StringBuilder();
        if (configuredFailed) {
            message.append(labels.failed);
        } else {
            message.append(source.settingName.isEmpty() ? labels.noCandidates : labels.noCandidatesNamed);
        }
        message.append('\n');
        if (receiverFailed) {
            message.append(labels.defaultFailed).append('\n').append(labels.builtinFallback);
        } else {
            message.append(labels.defaultFallback);
        }
        message.append("\n\n").append(labels.checkDetails);
        String setting = source.settingLabel();
        if (!setting.isEmpty()) {
            message.append("\n\n").append(labels.target).append(": ").append(setting);
        }
        String played = source.displayName();
        if (source.hasMetadata && !played.isEmpty() && !played.equals(setting)) {
            message.append('\n').append(labels.file).append(": ").append(played);
        }
        return new AlarmPlaybackNotice(labels.check, message.toString());
    }
}
