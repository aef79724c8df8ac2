package cn.ralvitor.ecalendar.bean.gson.know;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of a comment submit: only the status is read.
 */
public class KnowMyBuyRecordBean extends BaseNetBean {
}
