package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderSnapshot;

import app.analytics.ClientInfo;

import java.util.function.Consumer;

/**
 * รวม top bar และ exam context ของ bootstrap เข้า HomeHeaderSnapshot.
 */
public final class HomeHeaderMerger implements Consumer<HomeHeaderSnapshot> {
    public final boolean fromCache;
    public final ClientInfo clock;
    public final HomeBootstrapResponse.Data data;
    public final long receivedAt;

    public HomeHeaderMerger(boolean fromCache,
                            ClientInfo clock,
                            HomeBootstrapResponse.Data data,
                            long receivedAt) {
        this.fromCache = fromCache;
        this.clock = clock;
        this.data = data;
        this.receivedAt = receivedAt;
    }

    @Override
    public void accept(HomeHeaderSnapshot snapshot) {
        // Cached payloads use a zero version; fresh ones the client time of their request.
        long offset = fromCache ? 0L : clock.clientNowMs;
        snapshot.mergeTopBar(data.top_bar, offset, receivedAt);
        HomeBootstrapResponse.TopBar topBar = data.top_bar;
        // When top_bar has no readiness, a second merge with an empty Readiness is done. Its other
        // fields are left at their defaults from the no-argument constructor.
        if (topBar != null && topBar.readiness == null) {
            // top_bar ไม่มี readiness; merge wrapper ที่มี readiness ว่างอีกครั้ง.
            HomeBootstrapResponse.TopBar topBarWithoutReadiness = new HomeBootstrapResponse.TopBar();
            topBarWithoutReadiness.readiness = new HomeBootstrapResponse.Readiness();
            snapshot.mergeTopBar(topBarWithoutReadiness, offset, receivedAt);
        }
        // Exam context is merged last, with the same offset and receive time as the top bar.
        snapshot.mergeExam(data.exam_context, offset, receivedAt);
    }
}
