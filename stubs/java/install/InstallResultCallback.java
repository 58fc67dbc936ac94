// Stand-in for an androidx install-result callback.
package install;

public interface InstallResultCallback {
    void onChanged(InstallRequest request, boolean enabled);

    boolean onOpened(InstallRequest request);
}
