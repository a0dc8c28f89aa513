package example;

import org.loushang.next.dao.Column;
import org.loushang.next.data.StatefulDatabean;

/**
 * An example bean for the field-metadata command.
 */
public class DeptBean extends StatefulDatabean {

	private String deptName;

	private boolean enabled;

	private double budget;

	@Column(reference = true)
	private UserBean manager;
}
