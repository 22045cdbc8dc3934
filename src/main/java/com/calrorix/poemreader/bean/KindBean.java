/*
 * Carries one kind value that DBManager.queryKind reads from each result row.
 */
package com.calrorix.poemreader.bean;

//查询诗词种类
public class KindBean {
    public String kind;

    public KindBean() {
    }

    public KindBean(String kind) {
        super();
        this.kind = kind;
    }

}
