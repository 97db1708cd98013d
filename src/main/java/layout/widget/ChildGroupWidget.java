/*
 * A constraint-layout Helper widget that keeps its child widgets in a growable array, with
 * childCount marking how many slots are in use. collectDependents first adds every child to the
 * given WidgetGroup. It then asks Grouping to find each child's dependents at the given level and
 * put them in the list. updateConstraints does nothing.
 */
package layout.widget;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.Helper;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.constraintlayout.solver.widgets.analyzer.Grouping;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup;

public class ChildGroupWidget extends ConstraintWidget implements Helper {
	public ConstraintWidget[] children = new ConstraintWidget[4];
	public int childCount = 0;

	@Override
	public void updateConstraints(ConstraintWidgetContainer container) {
	}

	/**
	 * Adds a child after the others; the array doubles when full.
	 */
	@Override
	public void add(ConstraintWidget widget) {
		// Example: with four slots all filled, adding a fifth child copies the array into eight
		// slots before storing the widget at index four.
		if (this.childCount + 1 > this.children.length) {
			this.children = Arrays.copyOf(this.children, this.children.length * 2);
		}
		this.children[this.childCount] = widget;
		this.childCount++;
	}

	@Override
	public void removeAllIds() {
		this.childCount = 0;
		// Nulling the slots drops the references to old children, and the array keeps its grown
		// length for reuse.
		Arrays.fill(this.children, null);
	}

	public final void collectDependents(ArrayList<WidgetGroup> list, int level, WidgetGroup container) {
		int i = 0;
		// Every child joins the group before its dependents are looked up
		for (int j = 0; j < this.childCount; j++) {
			container.add(this.children[j]);
		}
		// Only the first childCount slots are visited, so unused slots beyond them are never
		// passed to Grouping.
		while (i < this.childCount) {
			Grouping.findDependents(this.children[i], level, list, container);
			i++;
		}
	}
}
