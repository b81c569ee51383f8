/*
 * Holds one tip record and orders tips by id for sorting through compareTo. The id comes from
 * BaseEntity through getId, and every other field is a nullable value with a plain getter and
 * setter.
 */
package com.vellenia.net.bean;

/**
 * Tips entity.
 */

public class Tips extends BaseEntity implements Comparable<Tips>{

	/**
	 * Sets the serialization version of this class, so serialized instances check against this
	 * fixed value.
	 */
	private static final long serialVersionUID = 1L;
	private Long userId;
	private Long productId;
	private Long distributorId;
	private Long tipsTypeId;
	private Long htmlId;
	private Integer puted;
	private String title;
	private String htmlDesc;
	private Long seeNum;
	private Long topNum;
	private Boolean toped;

	/**
	 * Holds the linked Html object next to htmlId, and no code here keeps the two in step.
	 */
	private Html html;

	// 按 id 倒序排列，id 为空的排在前面
	@Override
	public int compareTo(Tips o) {
		// Null ids sort first, then the rest by descending id: ids 5, null and 9 sort to null, 9,
		// 5. Two null ids compare as equal.
		if (getId() == null) {
			return o.getId() == null ? 0 : -1;
		} else if (o.getId() == null) {
			return 1;
		} else {
			// Negating the natural comparison reverses it: for ids 9 and 5 the comparison is
			// positive, so the negated result is negative and 9 comes first.
			return -getId().compareTo(o.getId());
		}
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(Long distributorId) {
		this.distributorId = distributorId;
	}

	public Long getTipsTypeId() {
		return tipsTypeId;
	}

	public void setTipsTypeId(Long tipsTypeId) {
		this.tipsTypeId = tipsTypeId;
	}

	public Long getHtmlId() {
		return htmlId;
	}

	public void setHtmlId(Long htmlId) {
		this.htmlId = htmlId;
	}

	public Integer getPuted() {
		return puted;
	}

	public void setPuted(Integer puted) {
		this.puted = puted;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHtmlDesc() {
		return htmlDesc;
	}

	public Long getSeeNum() {
		return seeNum;
	}

	public void setHtmlDesc(String htmlDesc) {
		this.htmlDesc = htmlDesc;
	}

	public void setSeeNum(Long seeNum) {
		this.seeNum = seeNum;
	}

	public Long getTopNum() {
		return topNum;
	}

	public void setTopNum(Long topNum) {
		this.topNum = topNum;
	}

	public Boolean getToped() {
		return toped;
	}

	/**
	 * toped is a Boolean, so it can be null, which is not the same as false.
	 */
	public void setToped(Boolean toped) {
		this.toped = toped;
	}

	public Html getHtml() {
		return html;
	}

	public void setHtml(Html html) {
		this.html = html;
	}
}
