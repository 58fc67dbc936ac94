// Stand-in for androidx.core's typeface helper marker, under the name the app's merged classes
// use; GlucoseCompatHelper's createTypeface is its own member.
package support;

public interface FontProvider {
}
