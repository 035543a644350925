/*
 * Manages numbered scenes in a list sorted by id and tracks which id is current. init discards all
 * scenes and creates a visible current one. switchScene moves the current id forward or back with
 * wrap-around over ids 0 to 3. It creates the target scene on first use, offset one screen width
 * to the side. offsetAllScenes then shifts the current scene and the one just left, picked from
 * the direction of the last switch. show draws the visible scenes.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Sequencer {
	private ArrayList<Scene> scenes;
	private Context context;
	private Resource resource;
	/**
	 * direction records the last switchScene argument and is read by offsetAllScenes; width and
	 * height are stored by init for scenes created later.
	 */
	private int currentSceneId, width, height, direction;
	public static final int SHOW_NEXT_SCENE=1, SHOW_LAST_SCENE=2;
	
	public Sequencer(Context context)
	{
		scenes = new ArrayList<Scene>();
		this.context = context;
		resource = new Resource(this.context);
		currentSceneId = 0;
	}
	
	public void setSceneId(int sceneId) {
		currentSceneId = sceneId;
	}
	
	public void addScene(Scene scene)
	{
		int index = 0;
		int sz = scenes.size();
		for (index = 0; index < sz; index++)
		{
			// Inserts before the first scene whose id is greater or equal, keeping ids ascending;
			// ids [0, 2] plus 1 give [0, 1, 2], and a duplicate id lands before the existing one.
			if (scenes.get(index).getSceneId() >= scene.getSceneId())
			{
				scenes.add(index, scene);
				return;
			}
		}
		// can't find a scene to follow, insert to tail
		scenes.add(scene);

		
	}
	
	private Scene findSceneById(int id)
	{
		Scene currentScene = null;
		int sz = scenes.size();
		for (int i = 0; i < sz; i++)
		{
			currentScene = scenes.get(i); 
			if (id == currentScene.getSceneId())
			{
				return currentScene;
			}
			else
			{
				currentScene = null;
			}
		}
		// Returns null when no scene has the id.
		return currentScene;
	}
	
	public Scene getCurrentScene() {
		return findSceneById(currentSceneId);
	}
	
	public void init(int width, int height)
	{
		this.width = width;
		this.height = height;
		// Any earlier scenes are dropped, so only the current scene exists after init.
		scenes.clear();
		Scene scene = new Scene(context, resource, currentSceneId);
		scene.setVisible(true);
		scene.init(this.width, this.height);
		addScene(scene);
	}
	
	public void offsetAllScenes(float ratio)
	{
		Scene scene = null;
		if (direction == SHOW_LAST_SCENE) {
			// After a backward switch the scene just left has the next id, e.g. current 3 gives (3
			// + 1) % 4 = 0.
			scene = findSceneById((currentSceneId + 1) % 4);
		} else if (direction == SHOW_NEXT_SCENE) {
			// After a forward switch the scene just left has the previous id; adding 4 keeps the
			// modulo non-negative, so current 0 gives 3.
			scene = findSceneById((currentSceneId - 1 + 4) % 4);
		}
		
		if (scene != null) {
			scene.offsetScene(ratio);
		}
		
		scene = getCurrentScene();
		if (scene != null) {
			scene.offsetScene(ratio);
		}
	}
	
	public void show(Canvas c)
	{

		int sz = scenes.size();
		for (int i = 0; i < sz; i ++)
		{
			Scene scene = scenes.get(i);
			if (scene.isVisible())
				scene.draw(c);
		}
	}
	
	public void show(Canvas c, int id)
	{
		// The current id changes even when no scene with that id exists, in which case nothing is
		// drawn.
		currentSceneId = id;
		Scene scene = findSceneById(id);
		if (scene != null && scene.isVisible())
			scene.draw(c);
	}
	
	public void switchScene(int direction)
	{
		this.direction = direction;
		if (direction == SHOW_NEXT_SCENE)
		{
			// Wraps forward over 0 to 3, so 3 becomes 0.
			currentSceneId = (currentSceneId + 1) % 4;
			Scene nextScene = findSceneById(currentSceneId);
			if (null == nextScene)
			{
				nextScene = new Scene(context, resource, currentSceneId);
				nextScene.init(width, height);
				// A new forward scene starts one screen width to the right.
				nextScene.offsetScene(width);
				addScene(nextScene);
			}
			else
			{
				// An existing scene not already at x = width is offset by |curX| + width.
				if (nextScene.getCurX() != width)
					nextScene.offsetScene(Math.abs(nextScene.getCurX()) + width);
			}
			nextScene.setVisible(true);
		}
		else if (direction == SHOW_LAST_SCENE)
		{
			// Wraps backward, so 0 becomes 3.
			currentSceneId = (currentSceneId - 1 + 4) % 4;
			Scene nextScene = findSceneById(currentSceneId);
			if (null == nextScene)
			{
				nextScene = new Scene(context, resource, currentSceneId);
				nextScene.init(width, height);
				// A new backward scene starts one screen width to the left, and the existing-scene
				// branch below mirrors the forward one with negative offsets.
				nextScene.offsetScene(-width);
				addScene(nextScene);
			}
			else
			{
				if (nextScene.getCurX() != -width)
					nextScene.offsetScene(-(Math.abs(nextScene.getCurX()) + width));
			}
			nextScene.setVisible(true);
		}
	}
	
	public void notifyScenesAnimation(boolean isRunning)
	{
		int sz = scenes.size();
		for (int i = 0; i < sz; i ++)
		{
			Scene scene = scenes.get(i);
			
			scene.updateAnimating(isRunning);
		}
	}
	
	public Resource getResource()
	{
		return resource;
	}

}
