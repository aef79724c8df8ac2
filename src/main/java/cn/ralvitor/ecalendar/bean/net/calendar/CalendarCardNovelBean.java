/*
 * Holds a two-level payload: a list of ranking lists, each with its name, an action label and an
 * address, plus its own list of books. Each book carries its name, author, cover and address. No
 * field has a default, so every list and string is null until a setter or deserialization fills
 * it. The setters store the given list reference without copying it, so later changes to that list
 * show through the getters.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * Novel card payload: ranking lists ("bangs") of books. Fields are private behind getters and
 * setters, named as the payload keys.
 */
public class CalendarCardNovelBean {

    /**
     * getBangs returns null, not an empty list, until setBangs or deserialization fills this
     * field.
     */
    private List<NovelBangsBean> bangs;

    public List<NovelBangsBean> getBangs() {
        return bangs;
    }

    public void setBangs(List<NovelBangsBean> bangs) {
        this.bangs = bangs;
    }

    /**
     * A nested static type, so a ranking list can be created without an outer
     * CalendarCardNovelBean.
     */
    public static class NovelBangsBean {
        private String bang_name;
        private String action_name;
        private String action_url;
        /**
         * Each ranking list keeps its own books; the same BooksBean type serves every list.
         */
        private List<BooksBean> books;

        public String getBang_name() {
            return bang_name;
        }

        public void setBang_name(String bang_name) {
            this.bang_name = bang_name;
        }

        public String getAction_name() {
            return action_name;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public void setBooks(List<BooksBean> books) {
            this.books = books;
        }

        public static class BooksBean {
            private String book_name;
            private String author;
            private String cover;
            /**
             * The book's own address, separate from the action_url of the list it belongs to.
             */
            private String book_url;

            public String getBook_name() {
                return book_name;
            }

            public void setBook_name(String book_name) {
                this.book_name = book_name;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getBook_url() {
                return book_url;
            }

            public void setBook_url(String book_url) {
                this.book_url = book_url;
            }
        }
    }
}
