package cn.ralvitor.ecalendar.bean.gson.know;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of ARTS_DETAILS_URL: one course or one of its sections.
 */
public class KnowArtsItemDetailsBean extends BaseNetBean {
    public ArticleBean data;
}
