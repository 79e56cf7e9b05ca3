/*
 * Gson shapes for the support desk. Bootstrap carries desk configuration: a cache lifetime, hours,
 * attachment limits and categories. Tickets arrive in pages through TicketsPage or one at a time
 * through TicketEnvelope, each Ticket holding its Messages and each Message its Attachments.
 */
package com.fenlenor.android.model;

import java.util.List;

/** Support-desk DTOs. */
public final class SupportModels {

    public static final class Bootstrap {
        public long version;
        /**
         * Only plain numbers here; this class contains no caching or version logic.
         */
        public long cache_ttl_seconds;
        public SupportHours support_hours;
        public AttachmentPolicy attachments;
        public List<Category> categories;
    }

    public static final class SupportHours { public String timezone; public String message; }
    public static final class AttachmentPolicy {
        public boolean enabled;
        /**
         * These limits are data only, and nothing in this class enforces max_count, max_size_bytes
         * or the MIME list.
         */
        public int max_count;
        public long max_size_bytes;
        public List<String> allowed_mime_types;
    }
    public static final class Category {
        public String key;
        public String title;
        public int sort_order;
        /**
         * Defaults to true, so a category whose JSON omits is_active counts as active, while an
         * explicit false overrides it.
         */
        public boolean is_active = true;
    }

    public static final class TicketsPage {
        public List<Ticket> items;
        /**
         * Independent fields; nothing ties a null cursor to has_more being false.
         */
        public String next_cursor;
        public boolean has_more;
    }
    public static final class TicketEnvelope { public Ticket ticket; }
    public static final class MessageEnvelope { public Message message; }

    public static final class Ticket {
        public String ticket_id;
        public String subject;
        public String category;
        public String status;
        public String priority;
        public String created_at;
        public String last_activity_at;
        public String sla_due_at;
        public int message_count;
        /**
         * message_count is a separate field, so it need not equal messages.size(), and it reads 0
         * when absent.
         */
        public List<Message> messages;
    }

    public static final class Message {
        public String message_id;
        public String sender_type;
        public String body;
        public String created_at;
        public List<Attachment> attachments;
    }

    public static final class Attachment {
        public String attachment_id;
        public String name;
        public String mime_type;
        public long size_bytes;
        public String scan_status;
    }
}
