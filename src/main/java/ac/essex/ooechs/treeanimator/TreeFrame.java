/*
 * Opens a 640 by 480 window around a TreeDisplayPanel given the same size, which the panel uses to
 * centre the tree; main shows the DecisionTree example.
 */
package ac.essex.ooechs.treeanimator;

import ac.essex.ooechs.treeanimator.examples.DecisionTree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class TreeFrame extends JFrame {

	public static void main( String[] args ) {
		new TreeFrame( new DecisionTree() );
	}
	
	/**
	 * @param root tree root
	 */
	public TreeFrame( AnimatedNode root ) {
		super();
		
		TreeDisplayPanel panel = new TreeDisplayPanel( root, 640, 480 );
		this.getContentPane().add( panel );		
		this.setTitle( "View Tree" );
		this.setSize( 640, 480 );
		this.setVisible( true );
		
		// Closing disposes only this frame; no System.exit call is made.
		this.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				dispose();
			}
		});
	}			
}
