// Stand-in for androidx.profileinstaller.ProfileInstaller: only its DiagnosticsCallback. The app
// sends one diagnostic only (the profile is compressed), so onDiagnosticReceived takes no code.
package androidx.profileinstaller;

public final class ProfileInstaller {
    private ProfileInstaller() {
    }

    public interface DiagnosticsCallback {
        void onDiagnosticReceived();

        void onResultReceived(int resultCode, Object extra);
    }
}
