package valrarix.zombies_free;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
