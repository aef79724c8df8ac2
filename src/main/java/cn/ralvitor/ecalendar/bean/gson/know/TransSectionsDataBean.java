package cn.ralvitor.ecalendar.bean.gson.know;

/**
 * One section of a course as handed from the course page to the section page.
 */
public class TransSectionsDataBean {
    public long id;
    public int section_type;
    public String title;
}
