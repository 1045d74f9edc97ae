/*
 * Drives a TreeFrame window with synthetic mouse and window events, then checks where every
 * AnimatedNode sits and whether its connecting line is drawn. Each test builds a tree, opens a
 * frame on it and takes its display panel, and the frame is disposed afterwards. Growth runs on a
 * separate thread, so tests poll until no thread of class AnimatorThread is alive before checking
 * positions. The static AnimatedNode.nodes list is shared by all trees, and the assertion helpers
 * read every node in it.
 */
package ac.essex.ooechs.treeanimator;

import static org.junit.Assert.*;

import ac.essex.ooechs.treeanimator.examples.DecisionTree;
import ac.essex.ooechs.treeanimator.examples.FormulaTree;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each job of shared/JOBS.md, through the window that TreeFrame.main opens */
public class TreeFrameTest {

  private AnimatedNode root;
  private TreeFrame frame;
  private TreeDisplayPanel panel;

  @Before
  public void open() {
    // Cleared first because the list is static, and the helpers iterate over all of it, so nodes
    // left from an earlier test would be checked too.
    AnimatedNode.nodes.clear();
    show( new DecisionTree() );
  }

  private void show( AnimatedNode tree ) {
    root  = tree;
    frame = new TreeFrame( root );
    // Assumes the display panel is the first component of the content pane; any other component
    // there makes this cast throw.
    panel = (TreeDisplayPanel) frame.getContentPane().getComponent( 0 );
  }

  @After
  public void close() {
    frame.dispose();
  }

  @Test
  public void startsInRowAndClosesOnWindowClosing() {
    assertTrue( frame.isShowing() );
    assertEquals( "View Tree", frame.getTitle() );
    assertEquals( 640, frame.getWidth() );
    assertEquals( 480, frame.getHeight() );
    assertRow();

    frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) );
    // Closing the window must leave the frame disposed, not merely hidden.
    assertFalse( frame.isDisplayable() );
  }

  @Test
  public void leftClickGrowsTreeAndPaintsIt() {
    click( MouseEvent.BUTTON1 );
    awaitAnimatorEnd();
    assertGrown();

    BufferedImage image = new BufferedImage( 640, 480, BufferedImage.TYPE_INT_RGB );
    panel.paint( image.createGraphics() );
    // The pixel 20 above the root's end point must be in the node colour, while the corner at (10,
    // 10) stays white background.
    assertEquals( new Color( 186, 215, 252 ).getRGB(), image.getRGB( root.x, root.y - 20 ) );
    assertEquals( Color.WHITE.getRGB(), image.getRGB( 10, 10 ) );
  }

  @Test
  public void leftClickWhileRunningStopsAndNextClickRestarts() {
    click( MouseEvent.BUTTON1 );
    // Once the root's line is drawn the animator is mid-run, so the second click lands while it is
    // still growing.
    await( () -> root.drawConnection );
    click( MouseEvent.BUTTON1 );
    awaitAnimatorEnd();
    boolean deepestPlaced = true;
    for ( AnimatedNode node : AnimatedNode.getNodesByDepth( AnimatedNode.getDeepestNodeDepth() ) ) {
      deepestPlaced &= node.drawConnection;
    }
    // deepestPlaced is the AND of every deepest node's flag, so false means at least one deepest
    // node never got its line.
    assertFalse( deepestPlaced );

    click( MouseEvent.BUTTON1 );
    awaitAnimatorEnd();
    assertGrown();
  }

  @Test
  public void otherButtonPutsNodesBackInRow() {
    click( MouseEvent.BUTTON1 );
    awaitAnimatorEnd();
    click( MouseEvent.BUTTON3 );
    assertRow();

    // while it grows, too: the growth stops there
    click( MouseEvent.BUTTON1 );
    await( () -> root.getFirstChild().drawConnection );
    click( MouseEvent.BUTTON3 );
    awaitAnimatorEnd();
    assertRow();
  }

  @Test
  public void anotherTreeGrowsWithChildrenInOrder() {
    // Disposes the DecisionTree frame from open(); the @After method then disposes the FormulaTree
    // frame.
    close();
    AnimatedNode.nodes.clear();
    show( new FormulaTree() );
    click( MouseEvent.BUTTON1 );
    awaitAnimatorEnd();
    assertGrown();
  }

  /** every node at the row place of its label, 70 apart from (50, 50), with no line */
  private void assertRow() {
    Vector<String> labels = new Vector<String>();
    for ( AnimatedNode node : AnimatedNode.nodes ) {
      if ( ! labels.contains( node.getName() ) ) {
        labels.add( node.getName() );
      }
      // Nodes sharing a label share a slot, in first-seen order: the third distinct label gives 50
      // + 70 * 2 = 190.
      assertEquals( 50 + 70 * labels.indexOf( node.getName() ), node.currentX, 0 );
      assertEquals( 50, node.currentY, 0 );
      assertFalse( node.drawConnection );
    }
    assertEquals( 10, labels.size() );
  }

  /** every node at its end place with its line; leaves 70 apart, children left to right, parents centred, levels 70 apart */
  private void assertGrown() {
    for ( AnimatedNode node : AnimatedNode.nodes ) {
      // Current positions are compared with a tolerance, while end places are compared exactly.
      assertEquals( node.x, node.currentX, 0.001 );
      assertEquals( node.y, node.currentY, 0.001 );
      assertTrue( node.drawConnection );
      if ( node.parent != null ) {
        assertEquals( node.parent.y + 70, node.y );
      }
      if ( ! node.isLeafNode() ) {
        // Integer division: first and last children at 50 and 190 put the parent at 120.
        assertEquals( ( node.getFirstChild().x + node.getLastChild().x ) / 2, node.x );
      }
      for ( int i = 1; i < node.getChildren().size(); i ++ ) {
        assertTrue( node.getChildren().elementAt( i - 1 ).x < node.getChildren().elementAt( i ).x );
      }
    }
    Vector<AnimatedNode> leaves = AnimatedNode.getLeafNodes();
    for ( int i = 1; i < leaves.size(); i ++ ) {
      assertEquals( leaves.elementAt( i - 1 ).x + 70, leaves.elementAt( i ).x );
    }
  }

  private void click( int button ) {
    // A single MOUSE_CLICKED at (100, 100), not a popup trigger, delivered to the panel's
    // listeners on the calling thread.
    panel.dispatchEvent( new MouseEvent( panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 100, 100, 1, false, button ) );
  }

  private void awaitAnimatorEnd() {
    // True as soon as no live thread has that simple class name.
    await( () -> Thread.getAllStackTraces().keySet().stream().noneMatch( t -> t.getClass().getSimpleName().equals( "AnimatorThread" ) ) );
  }

  private static void await( BooleanSupplier condition ) {
    // Polls every 10 ms and fails with "timed out" after 10 seconds; an interrupt is ignored and
    // polling goes on.
    long end = System.currentTimeMillis() + 10000;
    while ( ! condition.getAsBoolean() ) {
      assertTrue( "timed out", System.currentTimeMillis() < end );
      try {
        Thread.sleep( 10 );
      } catch ( InterruptedException ignore ) {}
    }
  }
}
