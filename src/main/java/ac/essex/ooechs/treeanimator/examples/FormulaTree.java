/*
 * Builds the tree for m * x + c: a "+" root whose first child "*" holds m then x, and whose second
 * child is the leaf c.
 */
package ac.essex.ooechs.treeanimator.examples;

import ac.essex.ooechs.treeanimator.AnimatedNode;

public class FormulaTree extends AnimatedNode {
	
	public FormulaTree() {
		super( "+" );
		
		AnimatedNode x = new AnimatedNode( "x" );
		AnimatedNode m = new AnimatedNode( "m" );
		AnimatedNode product = new AnimatedNode( "*" );
		AnimatedNode c = new AnimatedNode( "c" );
		
		this.add( product );
		this.add( c );
		
		product.add( m );
		product.add( x );								
	}	
}
