package cn.ralvitor.ecalendar.tools.astro.wishing;

import java.util.ArrayList;

/**
 * One page of wishes; status 1000 is success.
 */
public class WishPage {
    public int status;
    public int totalPages;
    public int currentPage;
    public ArrayList<WishItem> list = new ArrayList<>();
}
