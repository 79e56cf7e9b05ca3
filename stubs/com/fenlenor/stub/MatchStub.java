package com.fenlenor.stub;

/*
 * Stand-in for the app's server: the competition match socket (socket.io, events
 * "competition:*"). Pairs two queued players, or one player with a classmate played by the
 * stand-in when nobody else queues, pushes timed questions, locks answers, sends each question's
 * result and the match end, and handles leave, disconnect/reconnect and rematch. Finished matches
 * go to ApiStub so the REST summary, review and heart reward read them.
 */

import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.namespace.Namespace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.fenlenor.stub.ApiStub.iso;
import static com.fenlenor.stub.ApiStub.m;

public final class MatchStub {

    /** Timing, settable by tests before a match starts. */
    public volatile long botJoinDelayMs = 2000;
    public volatile long joinTimeoutMs = 10000;
    public volatile int questionCount = 5;
    public volatile int questionSeconds = 20;
    public volatile long resultPauseMs = 2500;
    public volatile long graceMs = 20000;
    public volatile long rematchWindowMs = 10000;
    /** Chance that the stand-in opponent answers right. */
    public volatile double botAccuracy = 0.6;

    public static final class Match {
        public final String id = "m_" + UUID.randomUUID().toString().substring(0, 12);
        public final List<String> players = new ArrayList<>();
        public final Set<String> bots = new HashSet<>();
        public final Set<String> joined = new HashSet<>();
        public final Set<String> away = new HashSet<>();
        public final List<ApiStub.Question> questions = new ArrayList<>();
        public final Map<String, Integer> scores = new LinkedHashMap<>();
        public final Map<String, Map<String, String>> answers = new LinkedHashMap<>();
        public final Set<String> rematch = new HashSet<>();
        public int index = -1;
        public long deadline;
        public boolean started, resolving, finished;
        public ScheduledFuture<?> timer;
        public final List<ScheduledFuture<?>> pending = new ArrayList<>();
    }

    final SocketIOServer server;
    final ApiStub api;
    final ScheduledExecutorService loop;
    final Random random = new Random(11);
    final Map<String, SocketIOClient> clients = new HashMap<>();
    final Map<UUID, String> sessions = new HashMap<>();
    final Map<String, Match> byUser = new HashMap<>();
    final Map<String, Match> byId = new HashMap<>();
    String waiting;
    ScheduledFuture<?> waitingBot;

    public MatchStub(SocketIOServer server, ApiStub api) {
        this.server = server;
        this.api = api;
        this.loop = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "match-stub");
            t.setDaemon(true);
            return t;
        });
        // The app sends its session token in the socket.io CONNECT auth; a wrong one is refused.
        server.getNamespace(Namespace.DEFAULT_NAME).addAuthTokenListener((auth, client) -> {
            ApiStub.User user;
            synchronized (api) {
                String token = tokenOf(auth);
                if (token == null) {
                    // Older clients put the token in the handshake query instead.
                    token = client.getHandshakeData().getSingleUrlParam("token");
                }
                user = api.userForToken(token);
            }
            if (user == null) {
                return new AuthTokenResult(false, m("message", "unauthenticated"));
            }
            run(() -> onConnect(client, user));
            return AuthTokenResult.AuthTokenResultSuccess;
        });
        server.addDisconnectListener(client -> run(() -> onDisconnect(client)));
        server.addEventListener("competition:queue.join", Object.class, (client, data, ack) -> run(() -> onQueueJoin(client)));
        server.addEventListener("competition:match.join", Map.class, (client, data, ack) -> run(() -> onMatchJoin(client, data)));
        server.addEventListener("competition:answer.submit", Map.class, (client, data, ack) -> run(() -> onAnswer(client, data)));
        server.addEventListener("competition:match.leave", Map.class, (client, data, ack) -> run(() -> onLeave(client, data)));
        server.addEventListener("competition:rematch.request", Map.class, (client, data, ack) -> run(() -> onRematch(client, data)));
    }

    /** All match state is touched on one thread, so events and timers never race. */
    void run(Runnable task) {
        loop.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    void later(Match match, long delayMs, Runnable task) {
        ScheduledFuture<?> f = loop.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
        if (match != null) match.pending.add(f);
    }

    void shutdown() {
        loop.shutdownNow();
    }

    /** The unfinished match a user is in, for the REST summary. */
    public String activeMatchOf(String userId) {
        synchronized (byUser) {
            Match match = byUser.get(userId);
            return match != null && !match.finished ? match.id : null;
        }
    }

    String userOf(SocketIOClient client) {
        return sessions.get(client.getSessionId());
    }

    void send(String userId, String event, Map<String, Object> payload) {
        SocketIOClient client = clients.get(userId);
        if (client != null && client.isChannelOpen()) {
            payload.putIfAbsent("server_time", iso(System.currentTimeMillis()));
            client.sendEvent(event, payload);
        }
    }

    void error(SocketIOClient client, String code) {
        client.sendEvent("competition:error", m("message", code, "server_time", iso(System.currentTimeMillis())));
    }

    static String tokenOf(Object auth) {
        return auth instanceof Map && ((Map<?, ?>) auth).get("token") != null ? String.valueOf(((Map<?, ?>) auth).get("token")) : null;
    }

    // ── connection ──

    void onConnect(SocketIOClient client, ApiStub.User user) {
        sessions.put(client.getSessionId(), user.id);
        clients.put(user.id, client);
        send(user.id, "competition:connected", m("user_id", user.id));
        Match match = byUser.get(user.id);
        if (match != null && !match.finished && match.away.remove(user.id)) {
            for (String other : match.players) {
                if (!other.equals(user.id)) send(other, "competition:opponent.reconnected", m("match_id", match.id, "user_id", user.id));
            }
            if (match.started && match.index >= 0 && !match.resolving) {
                Map<String, Object> state = questionPayload(match, user.id);
                send(user.id, "competition:match.resume", state);
            }
        }
    }

    void onDisconnect(SocketIOClient client) {
        String userId = sessions.remove(client.getSessionId());
        if (userId == null || clients.get(userId) != client) return;
        clients.remove(userId);
        if (userId.equals(waiting)) {
            waiting = null;
            if (waitingBot != null) waitingBot.cancel(false);
        }
        Match match = byUser.get(userId);
        if (match == null || match.finished) return;
        match.away.add(userId);
        long deadline = System.currentTimeMillis() + graceMs;
        for (String other : match.players) {
            if (!other.equals(userId)) {
                send(other, "competition:opponent.disconnected", m("match_id", match.id, "user_id", userId, "grace_deadline_at", iso(deadline)));
            }
        }
        later(match, graceMs, () -> {
            if (!match.finished && match.away.contains(userId)) finish(match, "opponent_disconnected", opponentOf(match, userId));
        });
    }

    // ── queue ──

    void onQueueJoin(SocketIOClient client) {
        String userId = userOf(client);
        if (userId == null) {
            error(client, "unauthenticated");
            return;
        }
        Match current = byUser.get(userId);
        if (current != null && !current.finished) {
            send(userId, "competition:match.found", m("match", matchInfo(current, userId)));
            return;
        }
        if (waiting != null && !waiting.equals(userId) && clients.containsKey(waiting)) {
            String other = waiting;
            waiting = null;
            if (waitingBot != null) waitingBot.cancel(false);
            start(l(other, userId), null);
            return;
        }
        waiting = userId;
        send(userId, "competition:queue.waiting", m("position", 1));
        if (waitingBot != null) waitingBot.cancel(false);
        // Nobody else queued: a classmate played by the stand-in takes the seat.
        waitingBot = loop.schedule(() -> run(() -> {
            if (userId.equals(waiting)) {
                waiting = null;
                start(l(userId, botFor(userId)), null);
            }
        }), botJoinDelayMs, TimeUnit.MILLISECONDS);
    }

    static List<String> l(String a, String b) {
        List<String> list = new ArrayList<>();
        list.add(a);
        list.add(b);
        return list;
    }

    String botFor(String userId) {
        List<String> seats = new ArrayList<>();
        synchronized (api) {
            for (String id : api.users.keySet()) {
                if (!id.equals(userId) && id.startsWith("200") && !clients.containsKey(id) && activeMatchOf(id) == null) seats.add(id);
            }
        }
        return seats.isEmpty() ? "2001" : seats.get(random.nextInt(seats.size()));
    }

    void start(List<String> players, Set<String> bots) {
        Match match = new Match();
        match.players.addAll(players);
        for (String id : players) {
            if (bots != null ? bots.contains(id) : !clients.containsKey(id)) match.bots.add(id);
            match.scores.put(id, 0);
        }
        synchronized (api) {
            match.questions.addAll(api.pick(questionCount, null));
        }
        byId.put(match.id, match);
        synchronized (byUser) {
            for (String id : players) byUser.put(id, match);
        }
        match.joined.addAll(match.bots);
        for (String id : players) {
            if (!match.bots.contains(id)) send(id, "competition:match.found", m("match", matchInfo(match, id)));
        }
        // A player whose screen never joins does not hold the other one forever.
        later(match, joinTimeoutMs, () -> {
            if (!match.started && !match.finished) begin(match);
        });
    }

    Map<String, Object> matchInfo(Match match, String viewer) {
        String opponent = opponentOf(match, viewer);
        ApiStub.User user, me;
        synchronized (api) {
            user = api.users.get(opponent);
            me = api.users.get(viewer);
        }
        // Each player's XP as the REST side holds it; the intro shows both.
        return m("match_id", match.id, "question_count", match.questions.size(), "question_time_seconds", questionSeconds, "my_xp", me != null ? me.xp : null,
                "opponent", m("user_id", opponent, "display_name", user != null ? user.displayName() : "حریف",
                        "avatar_url", user != null ? user.avatarUrl : null, "xp", user != null ? user.xp : null));
    }

    static String opponentOf(Match match, String userId) {
        for (String id : match.players) if (!id.equals(userId)) return id;
        return null;
    }

    Match matchFor(SocketIOClient client, Map<?, ?> data) {
        String userId = userOf(client);
        Object id = data != null ? data.get("match_id") : null;
        Match match = id != null ? byId.get(String.valueOf(id)) : null;
        if (userId == null || match == null || !match.players.contains(userId)) {
            error(client, "match_not_found");
            return null;
        }
        return match;
    }

    // ── match ──

    void onMatchJoin(SocketIOClient client, Map<?, ?> data) {
        Match match = matchFor(client, data);
        if (match == null) return;
        String userId = userOf(client);
        match.joined.add(userId);
        if (match.finished) {
            send(userId, "competition:match.finished", finishedPayload(match, userId, "completed"));
        } else if (match.started) {
            if (match.index >= 0 && !match.resolving) send(userId, "competition:match.resume", questionPayload(match, userId));
        } else if (match.joined.containsAll(match.players)) {
            begin(match);
        }
    }

    void begin(Match match) {
        match.started = true;
        next(match);
    }

    Map<String, Object> questionPayload(Match match, String viewer) {
        ApiStub.Question qn = match.questions.get(match.index);
        Map<String, Object> question = qn.toJson("cmp_" + match.id + "_" + match.index);
        question.put("time_limit_seconds", questionSeconds);
        Map<String, String> given = match.answers.get(qn.id);
        return m("match_id", match.id, "question_count", match.questions.size(), "current_question_index", match.index,
                "question", question, "deadline_at", iso(match.deadline), "server_time", iso(System.currentTimeMillis()),
                "you_answered", given != null && given.containsKey(viewer), "scores_by_user", new LinkedHashMap<>(match.scores));
    }

    void next(Match match) {
        if (match.finished) return;
        match.index++;
        match.resolving = false;
        if (match.index >= match.questions.size()) {
            finish(match, "completed", null);
            return;
        }
        ApiStub.Question qn = match.questions.get(match.index);
        match.answers.put(qn.id, new LinkedHashMap<>());
        match.deadline = System.currentTimeMillis() + questionSeconds * 1000L;
        for (String id : match.players) {
            if (!match.bots.contains(id)) {
                send(id, "competition:question.pushed", questionPayload(match, id));
                send(id, "competition:timer.synced", m("match_id", match.id, "question_id", qn.id, "deadline_at", iso(match.deadline)));
            }
        }
        int index = match.index;
        for (String bot : match.bots) {
            long delay = 1500 + random.nextInt(Math.max(1, questionSeconds * 500));
            String pick = random.nextDouble() < botAccuracy ? qn.correct : String.valueOf((char) ('a' + random.nextInt(qn.options.length)));
            later(match, delay, () -> {
                if (match.index == index && !match.resolving) lock(match, bot, qn.id, pick);
            });
        }
        match.timer = loop.schedule(() -> run(() -> {
            if (match.index == index && !match.resolving) resolve(match);
        }), questionSeconds * 1000L, TimeUnit.MILLISECONDS);
    }

    void onAnswer(SocketIOClient client, Map<?, ?> data) {
        Match match = matchFor(client, data);
        if (match == null) return;
        String userId = userOf(client);
        if (!match.started || match.finished || match.resolving || match.index < 0) {
            error(client, "question_not_active");
            return;
        }
        ApiStub.Question qn = match.questions.get(match.index);
        Object questionId = data.get("question_id");
        if (questionId != null && !qn.id.equals(String.valueOf(questionId))) {
            error(client, "question_not_active");
            return;
        }
        if (match.answers.get(qn.id).containsKey(userId)) {
            error(client, "answer_already_locked");
            return;
        }
        Object key = data.get("selected_option_key");
        lock(match, userId, qn.id, key != null ? String.valueOf(key) : null);
    }

    void lock(Match match, String userId, String questionId, String key) {
        match.answers.get(questionId).put(userId, key);
        for (String id : match.players) {
            if (!match.bots.contains(id)) {
                send(id, "competition:answer.locked", m("match_id", match.id, "question_id", questionId, "user_id", userId));
            }
        }
        if (match.answers.get(questionId).keySet().containsAll(match.players)) resolve(match);
    }

    void resolve(Match match) {
        match.resolving = true;
        if (match.timer != null) match.timer.cancel(false);
        ApiStub.Question qn = match.questions.get(match.index);
        Map<String, String> given = match.answers.get(qn.id);
        for (Map.Entry<String, String> e : given.entrySet()) {
            if (qn.correct.equals(e.getValue())) match.scores.merge(e.getKey(), 1, Integer::sum);
        }
        for (String id : match.players) {
            if (!match.bots.contains(id)) {
                send(id, "competition:question.result", m("match_id", match.id, "question_id", qn.id, "correct_option_key", qn.correct,
                        "selected_by_user", new LinkedHashMap<>(given), "scores_by_user", new LinkedHashMap<>(match.scores),
                        "you_answered", given.containsKey(id), "explanation", qn.explanation));
            }
        }
        later(match, resultPauseMs, () -> next(match));
    }

    void finish(Match match, String reason, String winner) {
        if (match.finished) return;
        match.finished = true;
        if (match.timer != null) match.timer.cancel(false);
        for (ScheduledFuture<?> f : match.pending) f.cancel(false);
        match.pending.clear();
        if (winner == null) {
            int best = -1;
            for (Map.Entry<String, Integer> e : match.scores.entrySet()) {
                if (e.getValue() > best) {
                    best = e.getValue();
                    winner = e.getKey();
                } else if (e.getValue() == best) {
                    winner = null;
                }
            }
        }
        Map<String, Object> record = m("match_id", match.id, "scores", new LinkedHashMap<>(match.scores), "winner_user_id", winner,
                "questions", new ArrayList<Object>(match.questions.subList(0, Math.min(match.questions.size(), Math.max(0, match.index + 1)))),
                "answers", match.answers, "reason", reason, "finished_at", iso(System.currentTimeMillis()));
        synchronized (api) {
            api.recordMatch(record);
        }
        for (String id : match.players) {
            if (!match.bots.contains(id)) send(id, "competition:match.finished", finishedPayload(match, id, reason));
        }
        synchronized (byUser) {
            for (String id : match.players) {
                if (byUser.get(id) == match) byUser.remove(id);
            }
        }
        // Rematch offers stay open for the window; the lone requester is then told it lapsed.
        loop.schedule(() -> run(() -> {
            if (!match.rematch.isEmpty() && !match.rematch.containsAll(match.players)) {
                for (String id : match.rematch) send(id, "competition:rematch.declined", m("match_id", match.id, "user_id", opponentOf(match, id)));
                match.rematch.clear();
            }
        }), rematchWindowMs, TimeUnit.MILLISECONDS);
    }

    Map<String, Object> finishedPayload(Match match, String viewer, String reason) {
        Map<String, Object> record;
        synchronized (api) {
            record = api.matches.get(match.id);
        }
        String winner = record != null ? (String) record.get("winner_user_id") : null;
        String outcome = winner == null ? "draw" : winner.equals(viewer) ? "win" : "loss";
        Object hearts = record != null ? record.get("hearts_" + viewer) : null;
        return m("match_id", match.id, "reason", record != null ? record.get("reason") : reason, "scores_by_user", new LinkedHashMap<>(match.scores),
                "winner_user_id", winner, "outcome", outcome, "hearts", hearts != null ? hearts : 0);
    }

    void onLeave(SocketIOClient client, Map<?, ?> data) {
        Match match = matchFor(client, data);
        if (match == null || match.finished) return;
        String userId = userOf(client);
        finish(match, "opponent_left", opponentOf(match, userId));
    }

    void onRematch(SocketIOClient client, Map<?, ?> data) {
        Match match = matchFor(client, data);
        if (match == null) return;
        String userId = userOf(client);
        if (!match.finished) {
            error(client, "match_not_finished");
            return;
        }
        String other = opponentOf(match, userId);
        if (byUser.containsKey(userId) || (byUser.containsKey(other) && !match.rematch.contains(other) && !match.bots.contains(other))) {
            send(userId, "competition:rematch.declined", m("match_id", match.id, "user_id", other));
            return;
        }
        match.rematch.add(userId);
        if (match.bots.contains(other)) {
            match.rematch.add(other);
        } else if (!match.rematch.contains(other)) {
            send(other, "competition:rematch.offered", m("match_id", match.id, "user_id", userId));
            return;
        }
        match.rematch.clear();
        start(new ArrayList<>(match.players), new HashSet<>(match.bots));
    }
}
