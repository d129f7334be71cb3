/*
 * Runnable that moves a SlideSwitch knob from startX to endX in 5-pixel steps with 10 ms sleeps,
 * redrawing through postInvalidate, which works from a background thread.
 */
package com.zentenia.uzuoonor.component;

class SlideSwitchAnimator implements Runnable {

	final SlideSwitch slideSwitch;
	private int startX;
	private int endX;
	private int immediate;

	public SlideSwitchAnimator(SlideSwitch slideSwitch, float start, float end, int immediateExecution) {
		this.slideSwitch = slideSwitch;
		this.startX = (int) start;
		this.endX = (int) end;
		this.immediate = immediateExecution;
	}

	@Override
	public void run() {
		int step;

		if (endX > startX) {
			step = 5;
		} else {
			step = -5;
		}

		// state 2 while sliding, then 1 or 0 depending on the final position
		if (immediate == 0) {
			// An immediate value of 0 only marks the switch as moving and redraws; currentX stays
			// as it is.
			slideSwitch.state = 2;
			slideSwitch.postInvalidate();
		} else {
			int position = startX + step;
			while (Math.abs(position - endX) > 5) {
				slideSwitch.currentX = position;
				slideSwitch.state = 2;
				slideSwitch.postInvalidate();
				position += step;
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Example: start 0 and end 40 draws 5 through 30, stops within 5 px, lands on 40, and
			// 40 > 35 gives state 1.
			slideSwitch.currentX = endX;
			slideSwitch.state = (slideSwitch.currentX > 35 ? 1 : 0);
			slideSwitch.postInvalidate();
		}
	}
}
