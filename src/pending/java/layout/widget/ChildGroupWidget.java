package layout.widget;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

import grouping.DependencyFinder;
import grouping.DependencyGroup;

public class ChildGroupWidget extends ConstraintWidget implements WidgetGroup {
	public ConstraintWidget[] children = new ConstraintWidget[4];
	public int childCount = 0;

	/**
	 * Each child is added to the container before any lookup runs, so every lookup sees all
	 * siblings already grouped.
	 */
	public final void collectDependents(ArrayList<DependencyGroup> list, int level, DependencyGroup container) {
		int i = 0;
		// Every child joins the group before its dependents are looked up
		for (int j = 0; j < this.childCount; j++) {
			container.add(this.children[j]);
		}
		// Only the first childCount slots of children are read; entries past it are ignored.
		while (i < this.childCount) {
			DependencyFinder.findDependents(this.children[i], level, list, container);
			i++;
		}
	}
}
