package ac.essex.ooechs.treeanimator;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class AnimatedNode {
  
  /**
   * Every node ever constructed is registered here and never removed, so all static queries below
   * scan the nodes of every tree built in this JVM.
   */
  static Vector<AnimatedNode> nodes = new Vector<AnimatedNode>();

  // pixel size of node
	public static final int size = 60;
	
  // current depth of node (derived from root)
  public int depth = -1;
  
  // position of node (taken into account size)
	public int x, y;
	
	// the on-screen location
	public double currentX = -1, currentY = -1;
	
  // whether to draw connection to parent
	public boolean drawConnection = false;
	
	// whether to draw the node
	public boolean visible = true;
	
	// the displayed name
	protected String name;
		
	// the children of this node
	protected Vector<AnimatedNode> children;

  public AnimatedNode parent = null;

  private double stepX, stepY;
  
	/**
	 * Create a AnimatedNode with the given name
	 * @param name the string name
	 */
	public AnimatedNode(String name) {
		this.name     = name;
		this.children = new Vector<AnimatedNode>();
		// Registering in the constructor is what makes a node visible to the depth, leaf and
		// layout queries.
		nodes.add( this );
	}

  /** 
   * Get the nodes at the given depth
   * @param depth
   * @return all nodes at this depth
   */		
  public static Vector<AnimatedNode> getNodesByDepth( int depth ) {
    Vector<AnimatedNode> output = new Vector<AnimatedNode>();
    for ( int i = 0; i < nodes.size(); i ++ ) {
      AnimatedNode node = nodes.elementAt( i );
      if ( node.depth == depth ) {
        output.add( node );
      }
    }
    return output;
  }

  /** return if this node is a leaf node
   * @return true if a leaf
   */
  public boolean isLeafNode() {
    return children.size() == 0;
  }

  /**
   * @return all leaf nodes, left to right in tree order
   */
  public static Vector<AnimatedNode> getLeafNodes() {
    Vector<AnimatedNode> output = new Vector<AnimatedNode>();
    for ( int i = 0; i < nodes.size(); i ++ ) {
      AnimatedNode node = nodes.elementAt( i );
      // Only parentless nodes start a walk, so leaves come out in child order, grouped by root in
      // construction order.
      if ( node.parent == null ) {
        node.addLeafNodes( output );
      }
    }
    return output;
  }

  /** Add the leaves under this node, left to right */
  private void addLeafNodes( Vector<AnimatedNode> output ) {
    if ( isLeafNode() ) {
      output.add( this );
    }
    for ( int i = 0; i < children.size(); i ++ ) {
      children.elementAt( i ).addLeafNodes( output );
    }
  }

  /**
   * @return the depth of the deepest nodes
   */
  public static int getDeepestNodeDepth() {
    // Starts at 1, so the result is at least 1 even when no depth has been calculated and every
    // node still holds -1.
    int deepest = 1;
    for ( int i = 0; i < nodes.size(); i ++ ) {
      AnimatedNode node = nodes.elementAt( i );
      if ( node.depth > deepest ) {
        deepest = node.depth;
      }
    }
    return deepest;
  }
  
	/**
	 * Add a child to this node
	 * @param node the child
	 */
	public void add( AnimatedNode node ) {
		children.add( node );
    // Sets the parent link but leaves the node in any previous parent's child list.
    node.parent = this;
	}

  /**
   * Walk the nodes and calculate depth
   */
  public void calculateDepths() {
    // Root is depth 1, its children 2 and so on; nodes outside this tree keep their old depth.
    depth    = 1;
    for ( int i = 0; i < children.size(); i ++ ) {
      calculateDepths( children.elementAt( i ), depth + 1 );
    }
  }

  /**
   * Walk the nodes and calculate depth (inner method)
   * @param node the child
   */
  private void calculateDepths( AnimatedNode node, int depth ) {
    node.depth = depth;
    for ( int i = 0; i < node.children.size(); i ++ ) {
      calculateDepths( node.children.elementAt( i ), depth + 1 );
    }
  }
  
	/**
	 * @return all children
	 */
	public Vector<AnimatedNode> getChildren() {
		return this.children;
	}
		
	/**
	 * @return the displayed name
	 */
	public String getName() {
		return this.name;
	}		
	
  // draw this node
  public void draw( Graphics gfx ) {

    if ( visible ) {
      // get positions
      int left   = (int)currentX - size / 2;
      int top    = (int)currentY - size / 2;
      
      // draw shadow
      gfx.setColor( new Color( 0, 0, 0, 70 ) );
      // Shadow is offset 1 right and 3 down and painted first so the node covers most of it.
      gfx.fillOval( left + 1, top + 3, size, size );
      
      // draw node
      gfx.setColor( new Color( 186, 215, 252 ) );
      gfx.fillOval( left, top, size, size );
      gfx.setColor( Color.GRAY );
      gfx.drawOval( left, top, size, size );
            
      // Draw label needs to be centred
      int width  = gfx.getFontMetrics().stringWidth( name );
      int height = gfx.getFontMetrics().getHeight();
      gfx.setColor(Color.BLACK);
      // Centres the label on currentX; the baseline sits half a font height below centre, raised 2
      // px.
      gfx.drawString( name, (int)(currentX - width / 2), (int)(currentY + height / 2 - 2 ) );
    }
  }
	
	/**
	 * Return the first (left-most) child 
	 */
	public AnimatedNode getFirstChild() {
		// Throws on a node without children; callers check isLeafNode first.
		return this.children.firstElement();
	}
	
	/**
	 * Return the last (right-most) child
	 */
	public AnimatedNode getLastChild() {
		return this.children.lastElement();
	}

  public boolean inPosition() {
    return ( x - currentX < 1 && y - currentY < 1 );
  }

  public void calculateVector( int steps ) {
    // Per-frame increment, e.g. x = 300, currentX = 100, steps = 50 gives stepX = 4.
    stepX = ( x - currentX ) / steps;
    stepY = ( y - currentY ) / steps;
  }

  public void move() {
    currentX += stepX;
    currentY += stepY;
  }

  public void moveToPosition() {
    currentX = x;
    currentY = y;
  }

  public void moveToParentPosition() {
    // Needs a non-null parent and jumps to the parent's target position, not its current one.
    currentX = parent.x;
    currentY = parent.y;
  }
}
