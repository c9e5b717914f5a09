// Stand-in for AndroidAutoSize's settings: whether fragments adapt on their own.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // The flag is only stored here; unlike the library, nothing in this stub adapts fragments
        // by it.
        this.customFragment = customFragment;
        return this;
    }
}
