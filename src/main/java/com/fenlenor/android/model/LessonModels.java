/*
 * Gson models for a lesson on a concept: a title, summary and source, plus an ordered list of
 * sections, each with a key, title and body.
 */
package com.fenlenor.android.model;

import java.util.List;

public class LessonModels
{
    public static class Lesson
    {
        public String concept_key;
        public String title;
        public String summary;
        public String source;
        public List<Section> sections;
    }

    public static class Section
    {
        public String section_key;
        public String title;
        public String body;
    }
}
