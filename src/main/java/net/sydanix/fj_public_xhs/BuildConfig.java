package net.sydanix.fj_public_xhs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
