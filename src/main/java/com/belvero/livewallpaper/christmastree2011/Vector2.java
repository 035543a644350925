/*
 * A 2D float vector with in-place scale and add; sum changes and returns its first argument
 * instead of building a new vector.
 */
package com.belvero.livewallpaper.christmastree2011;

class Vector2 {
	public float x,y;
	
	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public void scale(float factor)
	{
		this.x = this.x * factor;
		this.y = this.y * factor;
	}
	
	public Vector2 sum(Vector2 v1, Vector2 v2)
	{
		v1.x += v2.x;
		v1.y += v2.y;
		return v1;
	}
	
	public void add(Vector2 v2)
	{
		this.x += v2.x;
		this.y += v2.y;
	}
}
