// Stand-in for the install request type of an androidx library callback (InstallResultCallback).
package install;

public interface InstallRequest {
}
