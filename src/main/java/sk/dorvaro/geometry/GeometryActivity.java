/*
 * Acts as the start screen: a grid of shape buttons, each opening that shape's calculator
 * activity, plus a menu that opens settings or the about screen or passes a string to Utils. On
 * every onStart it first asks CrashReporter for stored stack traces and offers to send or delete
 * them, then wires one shared click listener to all twelve buttons. A static flag limits the
 * start-up toast to once per process.
 */
package sk.dorvaro.geometry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import sk.dorvaro.geometry.helper.CrashReporter;
import sk.dorvaro.geometry.helper.Utils;

public class GeometryActivity extends ActionBarActivity {

	private static final String TAG = "GeometryActivity";
	/**
	 * Static, so it survives recreation of this activity and is reset only when the process
	 * restarts.
	 */
	private static boolean toastShown = false;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.H );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.a, menu );
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		boolean consumed = true;
		switch( item.getItemId() ) {
			case R.id.x:
				startActivity( new Intent( this, Prefs.class ) );
				break;
			case R.id.i:
				// Hands the string resource bc to Utils.handleText with this activity as context.
				Utils.handleText( this, getString( R.string.bc ) );
				break;
			case R.id.q:
				startActivity( new Intent( this, AboutActivity.class ) );
				break;
			default:
				consumed = super.onOptionsItemSelected( item );
		}
		return consumed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so the crash check repeats on
		// every return, not just on first launch.
		showCrashDialog();
		// Re-registering on each start adds nothing new, because setOnClickListener replaces any
		// earlier listener. clickListener is a field initialiser, so it is already set when
		// onStart runs.
		findViewById( R.id.am ).setOnClickListener( clickListener );
		findViewById( R.id.ar ).setOnClickListener( clickListener );
		findViewById( R.id.ao ).setOnClickListener( clickListener );
		findViewById( R.id.at ).setOnClickListener( clickListener );
		findViewById( R.id.an ).setOnClickListener( clickListener );
		findViewById( R.id.aq ).setOnClickListener( clickListener );
		findViewById( R.id.av ).setOnClickListener( clickListener );
		findViewById( R.id.aw ).setOnClickListener( clickListener );
		findViewById( R.id.al ).setOnClickListener( clickListener );
		findViewById( R.id.ap ).setOnClickListener( clickListener );
		findViewById( R.id.au ).setOnClickListener( clickListener );
		findViewById( R.id.as ).setOnClickListener( clickListener );

		if( !toastShown ) {
			Toast.makeText( this, R.string.Q, Toast.LENGTH_SHORT ).show();
			toastShown = true;
		}
	}

	/**
	 * Maps the clicked view id to one calculator activity. An id that is not listed leaves intent
	 * null, and then nothing is started.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick( View v ) {
			final Intent intent;
			switch( v.getId() ) {
				case R.id.au:
					intent = new Intent( GeometryActivity.this, SquareActivity.class );
					break;
				case R.id.as:
					intent = new Intent( GeometryActivity.this, RectangleActivity.class );
					break;
				case R.id.al:
					intent = new Intent( GeometryActivity.this, CircleActivity.class );
					break;
				case R.id.aw:
					intent = new Intent( GeometryActivity.this, TriangleActivity.class );
					break;
				case R.id.ap:
					intent = new Intent( GeometryActivity.this, ParallelogramActivity.class );
					break;
				case R.id.av:
					intent = new Intent( GeometryActivity.this, TrapezoidActivity.class );
					break;
				case R.id.am:
					intent = new Intent( GeometryActivity.this, ConeActivity.class );
					break;
				case R.id.ar:
					intent = new Intent( GeometryActivity.this, PyramidActivity.class );
					break;
				case R.id.at:
					intent = new Intent( GeometryActivity.this, SphereActivity.class );
					break;
				case R.id.ao:
					intent = new Intent( GeometryActivity.this, CylinderActivity.class );
					break;
				case R.id.an:
					intent = new Intent( GeometryActivity.this, CubeActivity.class );
					break;
				case R.id.aq:
					intent = new Intent( GeometryActivity.this, PrismRectActivity.class );
					break;
				default:
					intent = null;
			}
			if( intent != null ) {
				startActivity( intent );
			}
		}
	};

	private void showCrashDialog() {
		// handle any crash reports
		final CrashReporter reporter = CrashReporter.getInstance();
		reporter.init( this );
		if( reporter.hasStackTraces() ) {
			new AlertDialog.Builder( GeometryActivity.this )
					.setTitle( R.string.X )
					.setMessage( R.string.U )
					.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {
							// OK hands the traces to sendStackTraces; in this class only the
							// cancel path calls deleteStackTraces.
							reporter.sendStackTraces( GeometryActivity.this );
						}
					} )
					.setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {
							reporter.deleteStackTraces();
							dialog.dismiss();
						}
					} )
					.show();
		}
	}
}
