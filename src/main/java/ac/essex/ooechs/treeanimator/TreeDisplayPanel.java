package ac.essex.ooechs.treeanimator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class TreeDisplayPanel extends JPanel {
	  
  // positions
	private AnimatedNode root;
	protected int width, height;

  public Vector<AnimatedNode> startNodes; // AnimatedNode

  // thread for animation
  private AnimatorThread currentlyRunning = null;

  // spacings
	private static final int gap = 10; // pixels
	/**
	 * One layout slot: 60 px node plus 10 px gap = 70 px.
	 */
	private static final int totalSize = AnimatedNode.size + gap;
	
	public TreeDisplayPanel( AnimatedNode root, int width, int height ) {
		this.root = root;
		this.width = width;
		this.height = height;

    calculateStartPositions();
    calculateEndPositions();
		
		// Add the mouse listener that will respond to user clicks
		this.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
        if ( e.getButton() == MouseEvent.BUTTON1 ) {
          // Left click starts an animation when idle and stops a running one; any other button
          // stops it and resets positions.
          if ( currentlyRunning == null ) {
            calculateStartPositions();
            calculateEndPositions();
            start();
          } else {
            // stops, but doesn't 'reset'
            currentlyRunning.stopped = true;
          }
        } else {
          if ( currentlyRunning != null ) {
            currentlyRunning.stopped = true;
          }
          calculateStartPositions();
          calculateEndPositions();
          repaint();
        }
			}
		});
	}

  /**
   * Populate the start positions, from any previous drawn 
   * nodes, or generate some
   */
  public void calculateStartPositions() {

    // record some start positions (non overlapping)
    int margin = 50, stack = margin;
    
    // Rebuilt on each call, so a later node whose name matches an earlier one takes that node's
    // start point. Unique names are laid out along y = 50 at x = 50, 120, 190, ...
    startNodes = new Vector<AnimatedNode>( 10 );
    
    for ( int i = 0; i < AnimatedNode.nodes.size(); i ++ ) {
      AnimatedNode node = AnimatedNode.nodes.elementAt( i );
      AnimatedNode prevPlace = getStartNode( node.getName() );
      if ( prevPlace == null ) {
        node.currentX = stack;
        node.currentY = margin;

        stack += totalSize;
        startNodes.add( node );
      } else {
        node.currentX = prevPlace.currentX;
        node.currentY = prevPlace.currentY;        
      }

      // Connections stay hidden until the animator reaches the node's level.
      node.drawConnection = false;
    }    
  }

  private AnimatedNode getStartNode( String name ) {
    for ( int i = 0; i < startNodes.size(); i ++ ) {
      AnimatedNode node = startNodes.elementAt( i );
      if ( node.getName().equals( name ) ) {
        return node;
      }
    }
    return null;
  }

  /**
	 * These are the target positions that the animator
   * attemps to interpolate to
	 */
	public void calculateEndPositions() {
		
		// The depth of the tree is the number of ranks
		root.calculateDepths();
		int rankCount = AnimatedNode.getDeepestNodeDepth();
	
		// The depth of the root node is 1, end nodes 2 .. depth
    Vector<AnimatedNode> leafNodes = AnimatedNode.getLeafNodes();
		int sizeX  = leafNodes.size() * totalSize;
		int sizeY  = rankCount * totalSize;
    
    // Centres the leaf row: 7 leaves give sizeX = 490 and (640 - 480) / 2 = 80.
    int horizontalPos = ( width  - ( sizeX - gap ) ) / 2;
  	int verticalPos   = ( height - ( sizeY - gap ) ) / 2; 
	
		int pos = horizontalPos;

		// The end nodes need to be placed with ideal spacing
		for ( int i = 0; i < leafNodes.size(); i ++ ) {
			AnimatedNode n = leafNodes.elementAt( i );
      n.x = pos;
      // Leaves sit on the row of their own depth, not all on the bottom row.
      n.y = verticalPos + n.depth * totalSize;
      pos += totalSize;
		}
	
		// The non-end nodes need to be positioned in the center
		for ( int level = rankCount - 1; level > 0; level -- ) {
			Vector<AnimatedNode> nodesOnLevel = AnimatedNode.getNodesByDepth( level );
			for ( int i = 0; i < nodesOnLevel.size(); i ++ ) {
        AnimatedNode n = nodesOnLevel.elementAt( i );
        if ( ! n.isLeafNode() ) {
          n.x = ( n.getFirstChild().x + n.getLastChild().x ) / 2;
          n.y = verticalPos + n.depth * totalSize;
        }
			}
		}
	}
	
	/**
	 * Simple paint method that calls draw method recursively
	 */
	public void paintComponent( Graphics g ) {

		g.setColor( Color.WHITE );
    // Fills the component's real size, which can differ from the width and height used for layout.
    g.fillRect( 0, 0, getWidth(), getHeight() );

		// enable anti-aliased graphics (prettier)
		Graphics2D g2 = (Graphics2D)g;		
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		draw( g, root );
	}

	/**
	 * First draw the children (connections), then parent
	 */
	public void draw( Graphics g, AnimatedNode node ) {

		Vector<AnimatedNode> children = node.getChildren();
	
		// Each line goes from the parent's target to the child's current position and is painted
		// before the nodes, so nodes cover line ends.
		for ( int i = 0; i < children.size(); i ++ ) {
			AnimatedNode child = children.elementAt( i );

      if ( child.drawConnection ) {
        g.setColor( Color.BLACK );
        g.drawLine( node.x, node.y, (int)child.currentX, (int)child.currentY );
      }

			draw( g, child );
		}
		
		node.draw( g );
	}

  public void start() {
    new AnimatorThread().start();
  }

	/**
	 * Small thread to incrementally animate the tree
	 */
	private class AnimatorThread extends Thread {		
		public void run() {
			currentlyRunning = this;
      while ( ! stopped ) {				
				try {					
					// Animate the drawing
					animate();
					repaint();
					sleep( 15 ); // make this bigger to make slower (1000 = 1 second pause)
				}
				catch (InterruptedException ignore) {} 
			}
			currentlyRunning = null;
		}

    protected boolean stopped = false;
    /**
     * Starts at 0; depth 0 has no nodes, so the first frame counts as done and moves straight on
     * to level 1.
     */
    protected int currentLevel;
    protected Vector<AnimatedNode> nodesOnLevel;

    public void animate() {

      // setup this level in this run
      if ( nodesOnLevel == null ) {
        nodesOnLevel = AnimatedNode.getNodesByDepth( currentLevel );
        for ( int i = 0; i < nodesOnLevel.size(); i ++ ) {
          AnimatedNode node = nodesOnLevel.elementAt( i );
          if ( currentLevel == 1 ) {
            // The root jumps to its target; every other node starts on its parent and slides out.
            node.moveToPosition();
          } else {
            node.moveToParentPosition();
          }

          // easy to disable line animation
          node.drawConnection = true;

          node.visible = true;
          // Roughly 50 frames of 15 ms per level.
          node.calculateVector( 50 );
        }
      }

      // animate it
      boolean allInLevelDone = true;
      for ( int i = 0; i < nodesOnLevel.size(); i ++ ) {
        AnimatedNode node = nodesOnLevel.elementAt( i );
        node.move();
        if ( ! node.inPosition() ) {
          allInLevelDone = false;
        }
      }

      // move next level
      if ( allInLevelDone ) {
        // Null makes the next call set up the next level.
        nodesOnLevel = null;
        currentLevel ++;
        // Stops once the deepest level has finished.
        if ( currentLevel > AnimatedNode.getDeepestNodeDepth() ) {
          stopped = true;
        }
      }
    }
	}	
}
