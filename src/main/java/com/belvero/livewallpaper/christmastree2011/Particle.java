/*
 * Mutable state for one emitted particle: position, velocity, remaining life, and per-step size
 * and alpha changes.
 */
package com.belvero.livewallpaper.christmastree2011;

class Particle {
	public Vector2 position;
	public Vector2 velocity;
	float life;
	float size;
	float sizeStep;
	float currentSize;
	float alpha;
	float alphaStep;
	float currentAlpha;
}
