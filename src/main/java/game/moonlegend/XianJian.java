/*
 * Launches the game once with a GameScreen, then applies the base resume steps.
 */
package game.moonlegend;

import JGP.Gl;

public class XianJian extends Gl
{
	
   
	
	public void startApp(){
		if(!Gl.running)
			Gl.launch(this, new GameScreen(),1,0,0);
		
		super.startApp();
	}


	
	
	
}
