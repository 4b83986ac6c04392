package calderio.j5.adapter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CourseDateAdapter2Test {

    /** A symptom is marked when it shows on more than 9 of 28 days' share: 3 of 7 days a week, 10 of a course. */
    @Test
    public void marksSymptomsPastTheCourseRate() {
        assertArrayEquals(new int[]{0, 0, 1, 1}, CourseDateAdapter2.toLevels(new int[]{0, 2, 3, 7}, 7));
        assertArrayEquals(new int[]{0, 1, 1}, CourseDateAdapter2.toLevels(new int[]{9, 10, 28}, 28));
    }
}
