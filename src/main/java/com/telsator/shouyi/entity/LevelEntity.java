/*
 * One user level, with its name kept as a string, a title, a color, and the points range it spans,
 * given by min_integral and max_integral as doubles.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class LevelEntity implements Serializable {
	private static final long serialVersionUID = -1454143498426569139L;
	String name;//等级，如 "3"
	String alias_name;//称号
	String background;//等级颜色
	double min_integral;
	double max_integral;

	public String getName() {
		return name;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public String getBackground() {
		return background;
	}

	public double getMin_integral() {
		return min_integral;
	}

	public double getMax_integral() {
		return max_integral;
	}
}
