// Stand-in for the install request type of an androidx library callback, under the name the
// app's merged classes use.
package install;

public interface InstallRequest {
}
