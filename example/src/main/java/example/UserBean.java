/*
 * Its fields cover a required field with the column name user_id, a string with a date format, an
 * int, a Date and an upload file, so each gives different field metadata.
 */
package example;

import java.util.Date;

import org.loushang.next.dao.Column;
import org.loushang.next.data.DateFormat;
import org.loushang.next.data.Rule;
import org.loushang.next.data.StatefulDatabean;
import org.loushang.next.upload.UploadFile;

/**
 * An example bean for the field-metadata command.
 */
public class UserBean extends StatefulDatabean {

	@Rule("require")
	@Column(name = "user_id")
	private String userId;

	private String userName;

	@DateFormat("yyyy-MM-dd")
	private String birthday;

	private int age;

	private Date createTime;

	private UploadFile photo;
}
