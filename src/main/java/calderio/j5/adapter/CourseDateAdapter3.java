package calderio.j5.adapter;

import android.content.Context;

import java.util.List;

/**
 * 疗程视图：一格一个疗程。list 中每个 int[] 是这个疗程 28 天里各症状出现的天数，
 * list2 是对应的标签（"第1疗程"...）。出现超过 9 天的症状标为 1（见 CourseDateAdapter2.toLevels）。
 */
public class CourseDateAdapter3 extends CourseDateAdapter2 {

	public CourseDateAdapter3(List<int[]> list, List<String> list2, Context context) {
		super(list, list2, context, COURSE_DAYS);
	}
}
