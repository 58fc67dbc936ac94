// Stand-in for androidx.profileinstaller's diagnostics callback, under the name the app's merged
// classes use.
package profile;

public interface ProfileCallback {
    void logCompressedProfile();

    void logInstallResult(int resultCode, Object extra);
}
