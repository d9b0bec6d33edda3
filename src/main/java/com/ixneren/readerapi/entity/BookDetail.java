/*
 * Holds one book's catalogue details, filled through setters or rebuilt from a Parcel, and exposes
 * getters that turn raw values into display text. Several getters write back into their field. An
 * empty grade, online, popularity or categoryName is replaced by a default and stored. type and
 * typeColor are recomputed from status on every call, so values given to setType and setTypeColor
 * are overwritten on the next read. Parcel support writes a fixed set of fields in one order, and
 * the Parcel constructor reads them back in that same order.
 */
package com.ixneren.readerapi.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.NumberUtil;
import com.mianfeia.book.R;

public class BookDetail implements Parcelable{

	private String bookId;//书籍ID
	private String name;//书名
	private String author;//作者名
	private String words;//总字数
	private String summary;//内容简介
	private String cover;//书籍封面
	private String type;//类型
	/**
	 * Holds a resolved color int, not a resource id. getTypeColor replaces it from status on every
	 * call.
	 */
	private int typeColor;//本类型的颜色
	private int bookChapterCount;//总章节数
	private String updateDate;//更新时间
	private String status;//更新状态，"03"为完结
	private String online;//在线人数
	private String popularity;//受欢迎度
	private String grade;//评分
	private String updateDateTime;//更新时间
	private int showType;
	private int freeChapterNumber;
	private int position;
	private int listenBookState;
	private int secCategoryNumber;
	private String categoryName;
	private String lastUpdateChapterName;
	private String lastUpdateChapterId;
	private String lastUpdateChapterDate;

	public String getAuthor() {
		return author;
	}

	public int getBookChapterCount() {
		return bookChapterCount;
	}

	public String getBookId() {
		return bookId;
	}

	public String getCategoryName() {
		// An empty or null name becomes "" and is stored, so callers can use the result without a
		// null check.
		if(TextUtils.isEmpty(categoryName)){
			categoryName = "";
		}
		return categoryName;
	}

	public String getCover() {
		return cover;
	}

	public int getFreeChapterNumber() {
		return freeChapterNumber;
	}

	public String getGrade() {
		// A missing grade is stored as "0", so later reads and a later writeToParcel also see "0".
		if(TextUtils.isEmpty(grade)){
			grade = "0";
		}
		return grade;
	}

	public String getLastUpdateChapterDate() {
		return lastUpdateChapterDate;
	}

	public String getLastUpdateChapterId() {
		return lastUpdateChapterId;
	}

	public String getLastUpdateChapterName() {
		// Unlike the getters above, the fallback "0章节" is returned but not stored, so the field
		// stays empty.
		return TextUtils.isEmpty(lastUpdateChapterName) ? "0章节" : lastUpdateChapterName;
	}

	public int getListenBookState() {
		return listenBookState;
	}

	public String getName() {
		return name;
	}

	public String getOnline() {
		// An empty count is stored as "0" before formatting, so NumberUtil.formatNumber is never
		// handed null or "" from this getter.
		if(TextUtils.isEmpty(online)){
			online = "0";
		}
		return NumberUtil.formatNumber(online);
	}

	public String getPopularity() {
		// Follows the same default-then-format path as getOnline.
		if(TextUtils.isEmpty(popularity)){
			popularity = "0";
		}
		return NumberUtil.formatNumber(popularity);
	}

	public int getPosition() {
		return position;
	}

	public int getSecCategoryNumber() {
		return secCategoryNumber;
	}

	public int getShowType() {
		return showType;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getType() {
		// The result is derived only from status: "03" gives "完结", and anything else, including
		// null, gives "连载". The stored field is overwritten on each call.
		if(isEnd()){
			type = "完结";
		}else{
			type = "连载";
		}
		return type;
	}

	public int getTypeColor() {
		// Resolves a color resource through the GlobalApp instance on every call, so the
		// application object must already exist. The result also replaces the stored field.
		if(isEnd()){
			typeColor = GlobalApp.getInstance().getResources().getColor(R.color.end_color);
		}else{
			typeColor = GlobalApp.getInstance().getResources().getColor(R.color.serial_color);
		}
		return typeColor;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUpdateDateTime() {
		return updateDateTime;
	}

	public String getWords() {
		return words;
	}

	public boolean isEnd(){
		// The constant is the receiver, so a null status compares false and counts as not
		// finished.
		return "03".equals(status);
	}
	
	/**
	 * Required by Parcelable so the framework can rebuild a BookDetail from a Parcel and create
	 * typed arrays.
	 */
	public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
        public BookDetail createFromParcel(Parcel in) {
            return new BookDetail(in);
        }
 
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBookChapterCount(int bookChapterCount) {
		this.bookChapterCount = bookChapterCount;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFreeChapterNumber(int freeChapterNumber) {
		this.freeChapterNumber = freeChapterNumber;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setLastUpdateChapterDate(String lastUpdateChapterDate) {
		this.lastUpdateChapterDate = lastUpdateChapterDate;
	}

	public void setLastUpdateChapterId(String lastUpdateChapterId) {
		this.lastUpdateChapterId = lastUpdateChapterId;
	}

	public void setLastUpdateChapterName(String lastUpdateChapterName) {
		this.lastUpdateChapterName = lastUpdateChapterName;
	}

	public void setListenBookState(int listenBookState) {
		this.listenBookState = listenBookState;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSecCategoryNumber(int secCategoryNumber) {
		this.secCategoryNumber = secCategoryNumber;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeColor(int typeColor) {
		this.typeColor = typeColor;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateDateTime(String updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public void setWords(String words) {
		this.words = words;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		 // Exactly eighteen fields are written, in this order. The Parcel constructor must read
		 // the same types in the same order, so a new field has to be added at the same position
		 // in both methods.
		 dest.writeString(bookId);
		 dest.writeString(name);
		 dest.writeString(author);
		 dest.writeString(words);
		 dest.writeString(summary);
		 dest.writeString(cover);
		 dest.writeString(type);
		 dest.writeInt(typeColor);
		 dest.writeInt(bookChapterCount);
		 dest.writeString(updateDate);
		 dest.writeString(status);
		 dest.writeString(online);
		 dest.writeString(popularity);
		 dest.writeString(grade);
		 dest.writeString(updateDateTime);
		 dest.writeInt(freeChapterNumber);
		 dest.writeInt(listenBookState);
		 dest.writeInt(secCategoryNumber);
	}
	 
	/**
	 * Package-private and reached through CREATOR. Reads must match writeToParcel field for field.
	 * Swapping two readString calls silently moves values between fields, and reading an int where
	 * a string was written misaligns every later read.
	 */
	BookDetail(Parcel in) {
		bookId = in.readString();
		name = in.readString();
		author = in.readString();
		words = in.readString();
		summary = in.readString();
		cover = in.readString();
		type = in.readString();
		typeColor = in.readInt();
		bookChapterCount = in.readInt();
		updateDate = in.readString();
		status = in.readString();
		online = in.readString();
		popularity = in.readString();
		grade = in.readString();
		updateDateTime = in.readString();
		freeChapterNumber = in.readInt();
		listenBookState = in.readInt();
		secCategoryNumber = in.readInt();
	 }

	/**
	 * Creates an empty book whose fields are filled later through setters.
	 */
	public BookDetail() {
		super();
	}
	
}
