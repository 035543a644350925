package com.belvero.livewallpaper.christmastree2011;

/**
 * Moves a point from start to end over stepCount steps, each lasting stepFrames calls to move().
 * Position at step t is start + v*t + a*t*t/2 (+ jerk*t*t*t/6).
 */
public class LinearAnimation
{
	// start and end coords for the view
	private float startX;
	private float endX;
	private float startY;
	private float endY;

	// The value for each movement of the View
	private float curX;
	private float curY;

	private float velocityX;
	private float velocityY;
	
	private float startVelocityX;
	private float startVelocityY;

	private float accelX;
	private float accelY;

	private float jerkX;
	private float jerkY;

	// the number of steps within the animation
	private int stepCount;

	// the number of frames per step of the animation
	private int stepFrames;

	// the number of frames left in the current step
	private int framesLeft;

	// the current step of the animation
	private int currentStep;

	// listener for the animation
	private AnimationListener listener;

	/**
	 * Listen for the start and end of the animation
	 */
	public interface AnimationListener
	{
		/**
		 * Fires when an animation starts moving
		 */
		public void onAnimationStart();

		/**
		 * Fires as the animation progresses
		 */
		public void onAnimationProgress();

		/**
		 * Fires when the animation has passed its last step
		 */
		public void onAnimationFinish();
	}

	/**
	 * Constructor
	 * 
	 * @param stepFrames
	 *            How many frames for each step of the animation
	 * @param startX
	 *            Starting X Value
	 * @param startY
	 *            Starting Y Value
	 * @param endX
	 *            Ending X Value
	 * @param endY
	 *            Ending Y Value
	 * @param stepCount
	 *            How many steps for the animation to complete
	 * @param startVelocityX
	 *            Starting velocity for the animation on the X axis
	 * @param startVelocityY
	 *            Starting velocity for the animation on the Y axis
	 */
	public LinearAnimation(int stepFrames, float startX, float startY,
			float endX, float endY, int stepCount, float startVelocityX,
			float startVelocityY)
	{

		this.stepFrames = stepFrames;

		this.startX = startX;
		this.curX = startX;
		this.startY = startY;
		this.curY = startY;

		this.endX = endX;
		this.endY = endY;

		this.startVelocityX = startVelocityX;
		this.startVelocityY = startVelocityY;

		this.stepCount = stepCount;

		// pre-init
		framesLeft = stepFrames;
		currentStep = 1;
		velocityX = startVelocityX;
		velocityY = startVelocityY;

		// calculate Accel
		accelX = ((this.endX - this.startX) - (this.startVelocityX * this.stepCount))
				* 2f / (stepCount * stepCount);
		accelY = ((this.endY - this.startY) - (this.startVelocityY * this.stepCount))
				* 2f / (stepCount * stepCount);

		// no jerk initially
		jerkX = 0;
		jerkY = 0;
	}

	public void setAnimationListener(AnimationListener listener)
	{
		this.listener = listener;
	}

	private void updatePosition()
	{
		// velocity stays at the start velocity and jerk stays 0, so the cubic term adds nothing
		// here.
		double newX = startX + velocityX * currentStep + accelX * 0.5
				* currentStep * currentStep + jerkX * 0.1666667 * currentStep
				* currentStep * currentStep;
		double newY = startY + velocityY * currentStep + accelY * 0.5 * currentStep * currentStep + jerkY * 0.1666667 * currentStep
				* currentStep * currentStep;

		// Rounds half up to whole pixels, so the end point is hit exactly only if the float result
		// lies within half a pixel.
		curX = (float) Math.floor(newX + .5f);
		curY = (float) Math.floor(newY + .5f);
	}

	private void setCurX(float newCurX)
	{
		curX = newCurX;
	}

	private void setCurY(float newCurY)
	{
		curY = newCurY;
	}

	public float getCurX()
	{
		return curX;
	}

	public float getCurY()
	{
		return curY;
	}

	public void move()
	{
		// stepFrames must be at least 1. With 0, framesLeft drops below zero, never equals 0
		// again, and nothing moves.
		framesLeft--;

		if (framesLeft == 0)
		{
			// if there is any animation to process
			if (currentStep > 0 && currentStep <= stepCount)
			{
				// If we're on currentStep 1 then we haven't called updatePosition yet...
				if (currentStep == 1)
				{
					// Simulate a call to update position
					setCurX(startX);
					setCurY(startY);

					// Fire our start callback
					if (listener != null)
						listener.onAnimationStart();
				}
				else
				{
					// if we're at the end of our animation
					if (currentStep == stepCount)
					{
						// simulate a call to update position
						setCurX(endX);
						setCurY(endY);
					}
				}

				// Ok so if we're past the first step update the position again
				if (currentStep >= 1)
					updatePosition();

			}
			else if (currentStep > stepCount)
			{
				// The finish callback fires once per step after the last one, not just once, for
				// as long as move() keeps being called.
				if (listener != null)
					listener.onAnimationFinish();
			}
			// Move onto the next step
			currentStep++;
			framesLeft = stepFrames;
		}
	}
}
