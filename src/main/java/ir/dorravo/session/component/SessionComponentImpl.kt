/*
 * Supplies the session module's dependencies by passing each request straight to the matching
 * *_Provider object's get(), so this class holds no state of its own. Whatever sharing or creation
 * rule applies comes from those providers. The accessors hand out objects such as Session,
 * SessionProvider, Lifecycle and TaskScheduler. The inject method instead fills fields on an
 * existing SessionEndDetectorTask.
 */
package ir.dorravo.session.component

import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.lifecycle.AppState
import ir.dorravo.lifecycle.Lifecycle
import ir.dorravo.sentry.Sentry
import ir.dorravo.session.SentryDataProvider
import ir.dorravo.session.Session
import ir.dorravo.session.SessionProvider
import ir.dorravo.session.SentryDataProvider_Provider
import ir.dorravo.session.Session_Provider
import ir.dorravo.session.SessionProvider_Provider
import ir.dorravo.session.di.AppState_Provider
import ir.dorravo.session.di.Lifecycle_Provider
import ir.dorravo.session.di.MetrixConfig_Provider
import ir.dorravo.session.di.MetrixStorage_Provider
import ir.dorravo.session.di.Sentry_Provider
import ir.dorravo.session.di.SessionComponent
import ir.dorravo.session.di.TaskScheduler_Provider
import ir.dorravo.session.tasks.SessionEndDetectorTask

internal class SessionComponentImpl : SessionComponent {
    companion object

    override fun appState(): AppState = AppState_Provider.get()

    /**
     * Fills two fields on the task, which has to happen before the task reads them; the session
     * provider comes from the same provider as sessionProvider().
     */
    override fun inject(task: SessionEndDetectorTask) {
        task.sessionProvider = SessionProvider_Provider.get()
        task.appState = AppState_Provider.get()
    }

    override fun lifecycle(): Lifecycle = Lifecycle_Provider.get()

    override fun metrixConfig(): MetrixConfig = MetrixConfig_Provider.get()

    override fun metrixStorage(): MetrixStorage = MetrixStorage_Provider.get()

    override fun sentry(): Sentry = Sentry_Provider.get()

    override fun sentryDataProvider(): SentryDataProvider = SentryDataProvider_Provider.get()

    override fun session(): Session = Session_Provider.get()

    override fun sessionProvider(): SessionProvider = SessionProvider_Provider.get()

    override fun taskScheduler(): TaskScheduler = TaskScheduler_Provider.get()
}
