/*
 * Nests the rankings three levels deep: DataBean holds one ListBean per tab, and each ListBean
 * holds that tab's ItemBean rankings. The lists start as empty ArrayLists, so a freshly built
 * object can be walked without null checks. Their setters accept null, though, and then that
 * guarantee is gone.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rankings page's left column: for each tab (男生/女生) its rankings (bdid, name).
 */
public class BookRankingsClassificationBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Empty rather than null by default, so a loop over the tabs simply does nothing.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** The rankings of one tab. */
        public static class ListBean implements Serializable {
            private String type;
            private List<ItemBean> items = new ArrayList<>();

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ItemBean> getItems() {
                return items;
            }

            public void setItems(List<ItemBean> items) {
                this.items = items;
            }

            /** One ranking: its board id and name. */
            public static class ItemBean implements Serializable {
                /**
                 * Ranking id as a long, the same type as BillBoardInfo.getBdid.
                 */
                private long bdid;
                private String name;
                private String desc;

                public long getBdid() {
                    return bdid;
                }

                public void setBdid(long bdid) {
                    this.bdid = bdid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
