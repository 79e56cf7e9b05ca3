// Stand-in for Firebase Crashlytics (not served on Maven Central): SessionReportingCoordinator, as the
// decompiled code names it; create keeps what a report is built from.
package app.widgets;

public final class FragmentAcademicFieldsBinding {
    public final Object[] parts;

    private FragmentAcademicFieldsBinding(Object[] parts) {
        this.parts = parts;
    }

    public static FragmentAcademicFieldsBinding create(Object context, Object idManager, Object fileStore, Object appData,
                                                       Object logFiles, Object metadata, Object trimStrategy,
                                                       Object settings, Object eventCounter, Object sessionsSubscriber,
                                                       Object workers) {
        return new FragmentAcademicFieldsBinding(new Object[] {context, idManager, fileStore, appData, logFiles,
                metadata, trimStrategy, settings, eventCounter, sessionsSubscriber, workers});
    }
}
