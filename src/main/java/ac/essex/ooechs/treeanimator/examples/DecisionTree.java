/*
 * Builds a sample tree whose root "if" has three children, added left to right: an "=" test on
 * corners and 4, a nested "if" picking SQUARE or RECT by ratio, and a return of CIRCLE.
 */
package ac.essex.ooechs.treeanimator.examples;

import ac.essex.ooechs.treeanimator.AnimatedNode;

public class DecisionTree extends AnimatedNode {
	
	public DecisionTree() {
		super( "if" );

		AnimatedNode corners = new AnimatedNode( "=" );
		corners.add( new AnimatedNode( "corners" ) );
		corners.add( new AnimatedNode( "4" ) );
		
		this.add( corners );
		
		AnimatedNode ifSquare = new AnimatedNode( "if" );
			AnimatedNode ratio = new AnimatedNode( "=" );
				ratio.add( new AnimatedNode( "ratio" ) );
				ratio.add( new AnimatedNode( "1" ) );
			ifSquare.add( ratio );
			AnimatedNode returnSquare = new AnimatedNode( "return" );
			AnimatedNode returnRect   = new AnimatedNode( "return" );	
			// SQUARE and RECT sit at depth 4, the deepest here, so the layout has four ranks.
			returnSquare.add( new AnimatedNode( "SQUARE" ) );	
			returnRect.add( new AnimatedNode( "RECT" ) );
			ifSquare.add( returnSquare );
			ifSquare.add( returnRect );		
		this.add( ifSquare );		

		AnimatedNode returnCircle = new AnimatedNode( "return" );			
		returnCircle.add( new AnimatedNode( "CIRCLE" ) );							
		this.add( returnCircle );		
	}	
}
