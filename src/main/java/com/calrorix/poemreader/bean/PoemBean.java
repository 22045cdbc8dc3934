/*
 * Holds one poem row; DBManager.query builds it with the empty constructor and copies each
 * same-named column into these public fields.
 */
package com.calrorix.poemreader.bean;

public class PoemBean {
    /**
     * id
     */
    public int _id;
    /**
     * 诗词的名字
     */
    public String title;
    /**
     * 全文
     */
    public String verseall;
    /**
     * 朝代
     */
    public String chaodai;
    /**
     * 类别的名字
     */
    public String kind;
    /**
     * 作者名字
     */
    public String author;
    /**
     * 第一句
     */
    public String verse1;
    /**
     * 第三句
     */
    public String verse3;
    /**
     * 第二句
     */
    public String verse2;
    /**
     * 第四句
     */
    public String verse4;

    public PoemBean() {
    }

    /**
     * Verses are passed in order one to four, although the fields are declared with verse3 before
     * verse2; assignment is by name, so declaration order does not matter.
     */
    public PoemBean(int _id, String title, String verseall, String chaodai, String kind, String author, String verse1,
                    String verse2, String verse3, String verse4) {
        super();
        this._id = _id;
        this.title = title;
        this.verseall = verseall;
        this.chaodai = chaodai;
        this.kind = kind;
        this.author = author;
        this.verse1 = verse1;
        this.verse3 = verse3;
        this.verse2 = verse2;
        this.verse4 = verse4;
    }

}
