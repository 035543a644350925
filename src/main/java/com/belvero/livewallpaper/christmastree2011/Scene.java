package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds one full-screen scene: a background stretched to the surface size, plus the lights or cane
 * lights chosen by its id. init(width, height) must run before draw, because it loads the
 * background and places the decorations in pixels taken from those sizes. offsetScene slides the
 * background and every decoration together for swipes, and marks the scene visible only while it
 * overlaps the screen. Only SCENE2 has smoke, which is drawn when no swipe animation is running
 * and restarted when one ends.
 */
public class Scene
{
	/**
	 * These ids match the picker's gallery positions 0 to 3, which is why SCENE1 is 3.
	 */
	public static final int SCENE1 = 3;
	public static final int SCENE2 = 2;
	public static final int SCENE3 = 0;
	public static final int SCENE4 = 1;

	private int width;
	private int height;

	private Context context = null;
	private Resource resource = null;
	private Matrix matrix = new Matrix();
	private Bitmap background = null;
	private ArrayList<Decoration> decorations = new ArrayList<Decoration>();

	private Smoke smoke = null;

	private int sceneId;

	private float curX; // offset when swipe to other scene
	private float offsetY;
	private boolean visible;
	private boolean animating;

	public Scene(Context context, Resource resource, int sceneId)
	{
		this.context = context;
		this.resource = resource;
		
		this.sceneId = sceneId;

		curX = 0;
				
		visible = false;

		animating = false;
	}

	public void init(int width, int height)
	{
		this.width = width;
		this.height = height;
				
		loadBackground();
		buildDecorations();
	}

	private void loadBackground()
	{
		Resources resources = context.getResources();
		// The id must be one of the four constants, because the background is dereferenced
		// straight after this switch.
		switch (sceneId)
		{
		case Scene.SCENE3:
			background = BitmapFactory.decodeResource(resources,
					R.drawable.image3);
			break;
		case Scene.SCENE4:
			background = BitmapFactory.decodeResource(resources,
					R.drawable.image4);
			break;
		case Scene.SCENE2:
			background = BitmapFactory.decodeResource(resources,
					R.drawable.image2);
			break;
		case Scene.SCENE1:
			background = BitmapFactory.decodeResource(resources,
					R.drawable.image1);
			break;
		default:
			background = null;
		}
		background.getHeight();
		background.getWidth();
		
		// offsetY stays 0, and decorations add offsetY / 2 to their heights.
		offsetY = 0;
	}

	private void buildDecorations()
	{
		decorations.clear();
		switch (sceneId)
		{
		case Scene.SCENE3:
			buildTreeLights();
			break;
		case Scene.SCENE4:
			buildCaneLight();
			break;
		case Scene.SCENE2:
			buildSnowScene();
			break;
		case Scene.SCENE1:
			buildCaneLights();
			break;
		default:
			break;
		}
	}

	/**
	 * The left cane sits 30 px from the scene's left edge and the right one 30 px from its right
	 * edge. Both y values put the bitmap's bottom 5 px below the surface: with height 800 and a
	 * 200 px bitmap, y is 605.
	 */
	private void buildCaneLights()
	{
		Bitmap bitmap;
		CaneLight cl = new CaneLight(context, resource, false);
		
		//left position
		float leftX = curX + 30;
		bitmap = cl.getBitmap();
		float y = height - bitmap.getHeight() + 5;
		cl.setPosition(leftX, y);
		decorations.add(cl);

		//right position
		CaneLight cr = new CaneLight(context, resource, true);
		float rightX = curX + width - 30;
		cr.setPosition(rightX, y);
		decorations.add(cr);
	}

	private void buildSnowScene()
	{
		// Positions are fractions of the surface size. For example, with a width of 480, 0.473
		// gives about 227 px.
		float[][] smallLightPosition =
		{
				{ 0.473f, 0.4688f },
				{ 0.473f, 0.4875f },
				{ 0.4376f, 0.526f },

				{ 0.4792f, 0.5313f },
				{ 0.5105f, 0.5376f },
				{ 0.4792f, 0.555f }
		};
		
		//build small light
		{
			Random r = new Random(System.currentTimeMillis());
			for (int i = 0; i < smallLightPosition.length; i++)
			{
				Light l = new Light(context, Light.SMALL_LIGHT, resource);
				l.setPosition(smallLightPosition[i][0] * width, offsetY / 2 + smallLightPosition[i][1] * height);
				l.setMultiple((float)Math.random());
				// A rate of 30 to 39 draws, with a random starting scale, keeps these lights
				// pulsing slowly and out of step.
				l.setChangeRate(30 + r.nextInt(10));
			
				decorations.add(l);
			}
		}
				
		
		//build smoke
		{
			// Smoke is created only in this builder, which is why draw and updateAnimating check
			// for SCENE2 before touching it.
			float smoke_posi[] = {0.2667f, 0.5188f};
			smoke = new Smoke(context, Resource.mSmoke);
			smoke.setPosition(smoke_posi[0] * width, smoke_posi[1] * height + offsetY / 2);			
		}
	}

	private void buildTreeLights()
	{
		Random r = new Random(System.currentTimeMillis());
		//large circle
		{
			float[][] largeLightPosition =
				{
					{ 0.2570f, 0.2480f },
					{ 0.2530f, 0.3030f },
					{ 0.3360f, 0.3550f },
					{ 0.1880f, 0.4760f },
					{ 0.2690f, 0.5090f },
					{ 0.4130f, 0.4990f },
					{ 0.1300f, 0.5780f },
					{ 0.4050f, 0.6070f },
					
					//build left and right
					{ 0.1860f, 0.4250f }, // left
					{ 0.3530f, 0.4250f }, // right
					
					{ 0.2610f, 0.5990f }, // middle
					{ 0.4650f, 0.5770f }
				};

			for (int i = 0; i < largeLightPosition.length; i++)
			{
				Light l = new Light(context, Light.LARGE_LIGHT, resource);
				l.setPosition(largeLightPosition[i][0] * width, offsetY / 2 + largeLightPosition[i][1] * height);
								
				l.setMultiple((float)Math.random());
				// Large lights use a rate of 5 to 9 draws, so they pulse far faster than the
				// middle lights at 25 to 29.
				l.setChangeRate(5 + r.nextInt(5));
				
				decorations.add(l);
			}
						
		}

		//middle circle
		{
			float[][] midLightPosition =
				{
					{ 0.0563f, 0.4250f }, // left
					{ 0.0584f, 0.4463f }, // left
					{ 0.0188f, 0.5163f }, // left
					{ 0.0771f, 0.5500f }, // left
					{ 0.1209f, 0.5263f }, // left
					{ 0.0209f, 0.5413f }, // left
					{ 0.1292f, 0.4813f }, // left
					{ 0.0584f, 0.4788f }, // left
				};

			for (int i = 0; i < midLightPosition.length; i++)
			{
				Light l = new Light(context, Light.MID_LIGHT, resource);
				l.setPosition(midLightPosition[i][0] * width, offsetY / 2 + midLightPosition[i][1] * height);
				
				l.setMultiple((float)Math.random());
				l.setChangeRate(25 + r.nextInt(5));
				
				decorations.add(l);
			}
		}
						
		//middle circle, right
		{
			float[][] rightMidLightPosition =
				{
					{ 0.6230f, 0.4338f },
					{ 0.6625f, 0.4625f },
					{ 0.6417f, 0.4963f },
					{ 0.5813f, 0.5213f },
					{ 0.6938f, 0.5725f },
					{ 0.7209f, 0.5888f },
					{ 0.5563f, 0.5713f },
					{ 0.6917f, 0.5175f }
					
				};

			for (int i = 0; i < rightMidLightPosition.length; i++)
			{
				Light l = new Light(context, Light.MID_LIGHT, resource);
				l.setPosition(rightMidLightPosition[i][0] * width, offsetY / 2 + rightMidLightPosition[i][1] * height);
				
				l.setMultiple((float)Math.random());
				l.setChangeRate(25 + r.nextInt(5));
				
				decorations.add(l);
			}
		}
	}

	private void buildCaneLight()
	{
		Bitmap bitmap;
		CaneLight caneLight = new CaneLight(context, resource, true);
		
		//right position
		float x = curX + width - 20;
		bitmap = caneLight.getBitmap();
		float y = height - bitmap.getHeight() + 5;		
		caneLight.setPosition(x, y);
		
		decorations.add(caneLight);		
	}

	private void drawBackground(Canvas canvas)
	{
		int bw = background.getWidth();
		int bh = background.getHeight();

		// Each axis is scaled on its own so that the background fills width by height exactly. For
		// example, a 960x1600 bitmap on a 480x800 surface scales by 0.5 on both axes, then shifts
		// by curX.
		matrix.setScale((float) width / bw, (float) height / bh);
		matrix.postTranslate(curX, offsetY);

		canvas.drawBitmap(background, matrix, null);

		matrix.reset();
	}

	public void draw(Canvas canvas)
	{
		drawBackground(canvas);

		// Decorations are drawn after the background and in list order, so later ones appear on
		// top.
		int length = decorations.size();
		for (int i = 0; i < length; i++)
		{
			decorations.get(i).draw(canvas);
		}

		if ((getSceneId() == Scene.SCENE2) && !animating)
		{
			smoke.draw(canvas);
		}
	}

	public void offsetScene(float offset)
	{
		// The background reads curX at draw time, while each decoration is moved through offset,
		// so both shift by the same amount.
		curX += offset;
		int length = decorations.size();
		for (int i = 0; i < length; i++)
		{
			decorations.get(i).offset(offset);
		}

		// the scene is visible only while curX lies within (-width, width)
		if (curX <= -width)
		{
			setVisible(false);
		}
		else if (curX >= width)
		{
			setVisible(false);
		}
		else
		{
			setVisible(true);
		}

	}

	/**
	 * Unlike offsetScene, this sets an absolute position without moving the decorations.
	 */
	public void setCurX(int x)
	{
		curX = x;
		if (curX <= -width)
		{
			setVisible(false);
		}
		else if (curX >= width)
		{
			setVisible(false);
		}
		else
		{
			setVisible(true);
		}
	}

	public float getCurX()
	{
		return curX;
	}

	public void setVisible(boolean v)
	{
		visible = v;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public int getSceneId()
	{
		return sceneId;
	}

	public void updateAnimating(boolean animating)
	{
		this.animating = animating;

		// When a swipe ends on SCENE2, smoke.init is called to restart the smoke before it is
		// drawn again.
		if ((getSceneId() == Scene.SCENE2) && !this.animating)
		{
			smoke.init();
		}
	}
}
