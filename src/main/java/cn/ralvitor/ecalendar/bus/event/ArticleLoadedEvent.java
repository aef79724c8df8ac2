package cn.ralvitor.ecalendar.bus.event;

import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;

/**
 * A section of a course came from the backend.
 */
public class ArticleLoadedEvent {
    public KnowArtsItemDetailsBean details;
}
