// Stand-in for an androidx install-result callback, under the name the app's merged classes use.
package install;

public interface InstallResultCallback {
    void onChanged(InstallRequest request, boolean enabled);

    boolean onOpened(InstallRequest request);
}
