/*
 * One page of a paged result: the items plus page number, page size, total item count and page
 * count. All fields can only be read, so only deserialization or reflection can fill them.
 */
package com.vellenia.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class Page<T> implements Serializable {
    private List<T> list;
    private int pageNum;
    private int pageSize;
    private long total;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }
}
