/*
 * Stand-in for the platform's data set (org.loushang.next.data): records and a total row count.
 */
package org.loushang.next.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

	private final List<Record> records = new ArrayList<Record>();
	private Integer totalCount;

	public void addRecord(Record record) {
		records.add(record);
	}

	public List<Record> getRecords() {
		return records;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getTotalCount() {
		return totalCount;
	}
}
