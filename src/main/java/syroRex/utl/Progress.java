/*
 * Tracks a progress percentage split into milestones that can be nested. setNewStep saves the
 * current state on a stack and divides the current milestone into smaller ones; setFinish jumps to
 * the end of the current range, shows it, then restores the saved outer state. Every display goes
 * through the frame's showProgressMessage with the current value, and finish steps also call
 * finishPercentage on the frame's progress message. When stepShow is on, a "(current/total)"
 * counter set by initTotalStep can be appended to messages.
 */
package syroRex.utl;

import java.util.Stack;

import syroRex.Frame1;

public class Progress {
	private int max = 100; //100%
	private int min = 1; //min
	private int steps = 1;//设定要走的里程碑的个数
	private int currentProgress = min; //当前进度
	private int mileStone = 1; //每个里程碑的宽度
	private int preMileStone = 1; //前一个里程碑
	private int nextMileStone = 1; //下一个里程碑
	/**
	 * Holds one saved outer state per setNewStep not yet closed by setFinish, so the two calls
	 * must pair.
	 */
	private Stack<Progress> mileStones = new Stack();

    private boolean stepShow = false;
    /**
     * Both counters stay -1 until initTotalStep, so a counter shown before then reads (-1/-1).
     */
    private int totalJob = -1;
    private int curJob = -1;

    public Progress(int min, int max, int steps) {
		preMileStone = min;
		this.currentProgress = min;
		this.min = min;
		this.max = max;
		this.steps = steps;
		// Integer division: min 0, max 100, steps 4 gives milestones of 25 with the first ending
		// at 25; steps 3 gives 33 and loses the remainder, and steps 0 throws.
		mileStone = (int) (this.max - this.min) / steps;
		nextMileStone = (int) (currentProgress + mileStone);
	}

    public Progress(int min, int max, int steps, boolean show) {
        this(min, max, steps);
        stepShow = show;
    }

    public void setNewStep(int num) {
		// The snapshot is taken before the fields change so setFinish can restore them; stepShow
		// and the job counters are not part of it and stay shared across levels.
		Progress p = (Progress) clone();
		mileStones.push(p);
		currentProgress = preMileStone; //已经走的百分比就是preMileStone
		min = preMileStone;
		max = nextMileStone;
		// Example: at pre 25, next 50 and milestone 25, setNewStep(5) sets the range to 25..50
		// with milestones of 5, the next one ending at 30.
		mileStone = mileStone / num; //计算新的里程碑的宽度
		nextMileStone = preMileStone + mileStone;

	}

	public void setFinish(Frame1 parentFrame, String content){
    // Shows the end of the inner range, then restores the outer state: in the example this shows
    // 50 and restores current and pre to 25 and next to 50, so a following setNextMileStone moves
    // to 50 with next at 75.
    currentProgress = max;
    showProgress(parentFrame, content);
    if(this.mileStones.size() > 0){
      Progress pp = mileStones.pop();
      min = pp.min;
      max = pp.max;
      steps = pp.steps;
      currentProgress = pp.currentProgress;
      mileStone = pp.mileStone;
      preMileStone = pp.preMileStone;
      nextMileStone = pp.nextMileStone;
    }
    parentFrame.getProgressMessage().finishPercentage();
	}

    public void setFinish(Frame1 parentFrame, String content, boolean isStep){
    	if(stepShow && isStep) {
    		setFinish(parentFrame, content + getStepStringAndIncrease());
    	}
    	else {
    		setFinish(parentFrame, content);
    	}
    }


	public void setNextMileStone(Frame1 parentFrame, String content) {

		// Once at max, the value is clamped instead of advanced.
		if (currentProgress < this.max) {
			preMileStone += mileStone;
			currentProgress = preMileStone;
			nextMileStone += mileStone;
		}
		else {
			currentProgress = max;
			nextMileStone = max;
		}
		showProgress(parentFrame, content);
	}

    public void setNextMileStone(Frame1 parentFrame, String content, boolean isStep){
    	if(stepShow && isStep) {
    		setNextMileStone(parentFrame, content + getStepString());
    	}
    	else {
    		setNextMileStone(parentFrame, content);
    	}
    }

	public void setProgress(Frame1 parentFrame, String content, int progress) {
		// Sets an absolute value without touching the milestone fields or checking the range.
		currentProgress = progress;
		showProgress(parentFrame, content);
	}

    public void setProgress(Frame1 parentFrame, String content, int progress, boolean isStep) {
    	currentProgress = progress;
        showProgress(parentFrame, content, isStep);
    }

	public void showProgress(Frame1 parentFrame, String content) {
		// Nothing is shown when either argument is null, though the progress value has already
		// changed.
		if (parentFrame != null && content != null) {
			parentFrame.showProgressMessage(content, currentProgress);
		}
	}

    public void showProgress(Frame1 parentFrame, String content, boolean isStep) {
        if (parentFrame != null && content != null) {
        	if(stepShow && isStep) {
        		parentFrame.showProgressMessage(content + getStepString(), currentProgress);
        	}
        	else {
        		parentFrame.showProgressMessage(content, currentProgress);
        	}
        }
    }

	public Progress clone() {
		Progress res = new Progress(min, max, steps);
		res.currentProgress = currentProgress;
		res.mileStone = mileStone;
		res.preMileStone = preMileStone;
		res.nextMileStone = nextMileStone;
		return res;
	}

    public void initTotalStep(int total) {
    	totalJob = total;
    	curJob = 1;
    }

    public void intoNextStep(Frame1 parent) {
        curJob++;
    	parent.getProgressMessage().finishPercentage();
    }

    /**
     * Builds the counter text, then advances it: after initTotalStep(3) the first call returns
     * (1/3) and leaves curJob at 2.
     */
    private String getStepStringAndIncrease() {
    	String s = "(" + curJob + "/" + totalJob + ")";
    	curJob++;
    	return s;
    }

    private String getStepString() {
    	String s = "(" + curJob + "/" + totalJob + ")";
    	return s;
    }
}
