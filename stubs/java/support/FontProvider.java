// Stand-in for androidx.core's typeface helper marker; GlucoseCompatHelper's createTypeface is its
// own member.
package support;

public interface FontProvider {
}
