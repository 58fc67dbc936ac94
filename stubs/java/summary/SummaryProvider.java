// Stand-in for androidx.preference's summary provider marker, under the name the app's merged
// classes use; GlucoseCompatHelper's summaryFor is its own member.
package summary;

public interface SummaryProvider {
}
